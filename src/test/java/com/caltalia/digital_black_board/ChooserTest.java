/*
 * Covers the screens leading to the board: the start, language and content-type choosers, plus the
 * menus and ad containers shared by the screens. Each test starts its screen fresh, reads the
 * launched intent with next(), unwrapping choosers with chosen(), and checks the preferences those
 * screens write for the board to read.
 */
package com.caltalia.digital_black_board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.caltalia.schoolmaster.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ChooserTest extends AppTest {

    @Test
    public void everyScreenShowsItsAds() throws Exception {
        // Set before any screen starts, so the start screen's app list request goes to a loopback
        // address.
        StartActivity.apiUrl = "http://127.0.0.1:9/";
        Activity[] screens = {start(StartActivity.class), start(LanguageActivity.class), start(ContentTypeActivity.class),
                start(HomeWorkActivity.class), start(SettingsActivity.class), start(MainActivity.class)};
        // The container ids are listed in the same order as the screens, and each container must
        // hold exactly one child view.
        int[] containers = {R.id.start_native, R.id.main_native, R.id.content_type_native, R.id.homework_native,
                R.id.setting_native, R.id.drawing_banner};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(1, ((ViewGroup) screens[i].findViewById(containers[i])).getChildCount());
        }
        // After all six screens start, the most recent dialog must still be showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void choosingALanguageStoresItAndOpensTheContentTypes() {
        LanguageActivity activity = start(LanguageActivity.class);
        ListView list = activity.findViewById(R.id.lang_list);
        int[] icons = {R.drawable.english, R.drawable.hindi, R.drawable.gujarati};
        for (int i = 0; i < icons.length; i++) {
            // Rows are read with getChildAt, so the list must already be laid out by setup(). The
            // icons follow the order English, Hindi, Gujarati.
            ImageView icon = list.getChildAt(i).findViewById(R.id.language_icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // Row 2 is Gujarati, and the tap stores that language before opening the next screen.
        list.getChildAt(2).performClick();
        assertEquals("Gujarati", prefs().getString("language", null));
        assertEquals(ContentTypeActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void menusShareRateContactAndOpenScreens() {
        LanguageActivity activity = start(LanguageActivity.class);
        shadowOf(activity).clickMenuItem(R.id.share_app);
        Intent share = chosen(next(activity));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.caltalia.schoolmaster"));

        shadowOf(activity).clickMenuItem(R.id.contact_us);
        Intent mail = chosen(next(activity));
        assertEquals("mailto:" + StartActivity.contactEmail, mail.getDataString());
        assertEquals(activity.getString(R.string.mail_body), mail.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.rate_app);
        // The rate entry uses a market: link to the app's own package.
        assertEquals("market://details?id=com.caltalia.schoolmaster", next(activity).getDataString());
        shadowOf(activity).clickMenuItem(R.id.settings);
        assertEquals(SettingsActivity.class.getName(), next(activity).getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.library);
        assertEquals(HomeWorkActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void choosingTheContentTypeStoresItAndOpensTheBoard() {
        prefs().edit().putString("language", "Hindi").commit();
        ContentTypeActivity activity = start(ContentTypeActivity.class);
        // The content-type screen titles itself with the stored language string.
        assertEquals("Hindi", activity.getSupportActionBar().getTitle());
        activity.findViewById(R.id.card_view_numeric).performClick();
        assertEquals("numeric", prefs().getString("input_type", null));
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        // The up button finishes this screen rather than starting another one.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
