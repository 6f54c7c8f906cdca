/*
 * Offers two cards that each store an input type in shared preferences and then open MainActivity,
 * with a native ad loaded into a holder above them. onCreate does all the wiring: it starts the ad
 * load, reads the saved language to title the action bar, and attaches the card listeners. The
 * prefs and editor fields are opened once in onCreate and reused by both listeners, so those
 * listeners need onCreate to have run first. The options menu routes share, feedback and rate to
 * AppShareHelper and opens SettingsActivity or HomeWorkActivity.
 */
package com.caltalia.digital_black_board;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.caltalia.digital_black_board.util.AppShareHelper;
import com.caltalia.digital_black_board.util.BoardConstants;
import com.caltalia.schoolmaster.R;

/**
 * Lets the user pick alphabet or numeric content. The choice is saved under INPUT_TYPE_KEY before
 * MainActivity starts, and no intent extras are passed.
 */
public class ContentTypeActivity extends AppCompatActivity {

    CardView alphaCard, numericCard;
    /**
     * Reused for every navigation from this screen; each click or menu action replaces it with a
     * new Intent before starting it.
     */
    Intent intent;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String selectedLanguage;
    AppShareHelper actions;
    private NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_type);

        actions = new AppShareHelper(this);
        // The placement id comes from the content_type_native string resource; the ad loads
        // asynchronously and only appears through onAdLoaded.
        nativeAd = new NativeAd(this, getString(R.string.content_type_native));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                View adView = NativeAdView.render(ContentTypeActivity.this, nativeAd, NativeAdView.Type.HEIGHT_120);
                // The rendered view is appended, so this layout only holds the ad; if loading
                // fails, onError does nothing and the holder stays empty.
                LinearLayout view = findViewById(R.id.content_type_native);
                view.addView(adView);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });

        nativeAd.loadAd();

        // The preferences file is named by actions.getPackageName() in private mode, so any screen
        // reading INPUT_TYPE_KEY or LANGUAGE_KEY has to open the same name.
        prefs = getSharedPreferences(actions.getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // With no saved language, the title shows LANGUAGE_ENGLISH.
        selectedLanguage = prefs.getString(BoardConstants.LANGUAGE_KEY, BoardConstants.LANGUAGE_ENGLISH);

        alphaCard = findViewById(R.id.card_view_alpha);
        numericCard = findViewById(R.id.card_view_numeric);

        getSupportActionBar().setTitle(selectedLanguage);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        alphaCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(ContentTypeActivity.this, MainActivity.class);
                prefsEditor.putString(BoardConstants.INPUT_TYPE_KEY, BoardConstants.INPUT_TYPE_ALPHABET);
                // commit blocks until the write finishes, so the input type is stored before
                // startActivity runs.
                prefsEditor.commit();
                startActivity(intent);
            }
        });

        numericCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(ContentTypeActivity.this, MainActivity.class);
                prefsEditor.putString(BoardConstants.INPUT_TYPE_KEY, BoardConstants.INPUT_TYPE_NUMERIC);
                prefsEditor.commit();
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow enabled in onCreate acts like the back button and returns to
                // whatever screen is below on the back stack.
                onBackPressed();
                return true;
            case R.id.share_app:
                actions.shareApp();
                return true;
            case R.id.contact_us:
                actions.sendFeedbackEmail(getString(R.string.mail_body));
                return true;
            case R.id.rate_app:
                actions.rateApp();
                return true;
            case R.id.settings:
                intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                return true;
            case R.id.library:
                intent = new Intent(this, HomeWorkActivity.class);
                startActivity(intent);
                return true;
        }
        // Ids not matched above go to the framework default.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The ad was created in onCreate, so it is non-null here, and it is released before the
        // activity is torn down.
        nativeAd.destroy();
        super.onDestroy();
    }
}
