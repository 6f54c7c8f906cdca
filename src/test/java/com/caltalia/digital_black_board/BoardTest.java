/*
 * Drives MainActivity, the drawing board, through its preferences, arrows, menus and permission
 * flow, and checks what it shows and writes. board() stores a language and content type before
 * starting, because the screen picks its character table when it starts. stroke() and pixel() work
 * as a pair: one draws a horizontal line and the other reads the rendered colour back at x 100.
 * Pixel checks depend on AppTest's native graphics mode.
 */
package com.caltalia.digital_black_board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caltalia.schoolmaster.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BoardTest extends AppTest {

    private static MainActivity board(String language, String type) {
        // commit() writes synchronously, so the values are on disk before start() creates the
        // activity that reads them.
        prefs().edit().putString("language", language).putString("input_type", type).commit();
        return start(MainActivity.class);
    }

    private static String shown(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.drawing_char)).getText().toString();
    }

    /** A finger stroke across the board at height y. */
    private static void stroke(MainActivity activity, float y) {
        View board = activity.findViewById(R.id.drawing_board);
        // The three events share down time 0 and run from x 20 through 150 to 280 at one height,
        // so the line always crosses x 100 where pixel() samples.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 280, y, 0));
    }

    /** The board's colour at (100, y). */
    private static int pixel(MainActivity activity, int y) {
        View board = activity.findViewById(R.id.drawing_board);
        Bitmap bitmap = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(bitmap));
        return bitmap.getPixel(100, y);
    }

    /** Picks the picker's swatch at index and presses OK. */
    private static void pickColour(View button, int index) {
        // Opens the colour dialog. Its custom view holds the swatches, indexed in layout order.
        button.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup swatches = (ViewGroup) shadowOf(dialog).getView();
        swatches.getChildAt(index).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so anything the OK click posts has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void boardStepsThroughTheCharacters() {
        MainActivity activity = board("English", "alphabet");
        ImageView prev = activity.findViewById(R.id.pre_char), next = activity.findViewById(R.id.next_char);
        assertEquals("A", shown(activity));
        // On the first character the back arrow is disabled, and below it must also show the grey
        // drawable.
        assertFalse(prev.isEnabled());
        stroke(activity, 30);
        next.performClick();
        assertEquals("B", shown(activity));
        // The stroke drawn on A must not carry over: after moving to B the pixel at y 30 is the
        // plain board colour again.
        assertEquals(activity.getColor(R.color.board), pixel(activity, 30));
        assertTrue(prev.isEnabled());
        prev.performClick();
        assertEquals("A", shown(activity));
        assertFalse(prev.isEnabled());
        assertEquals(R.drawable.prev_gray, shadowOf(prev.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void arrowsStopAtTheLastCharacter() {
        MainActivity activity = board("English", "numeric");
        ImageView prev = activity.findViewById(R.id.pre_char), next = activity.findViewById(R.id.next_char);
        // Nine clicks from 0 reach 9, the last of the ten digits. There the forward arrow turns
        // disabled and grey while the back arrow stays orange.
        for (int i = 0; i < 9; i++) next.performClick();
        assertEquals("9", shown(activity));
        assertFalse(next.isEnabled());
        assertEquals(R.drawable.next_gray, shadowOf(next.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.prev_orange, shadowOf(prev.getDrawable()).getCreatedFromResId());
        prev.performClick();
        assertEquals("8", shown(activity));
        assertTrue(next.isEnabled());
    }

    @Test
    public void eachLanguageAndTypeHasItsTable() {
        // Each row holds a language, a content type and the first entry of the matching table in
        // BoardConstants.
        String[][] cases = {{"English", "alphabet", "A"}, {"English", "numeric", "0"}, {"Hindi", "alphabet", "क"},
                {"Hindi", "numeric", "०"}, {"Gujarati", "alphabet", "ક"}, {"Gujarati", "numeric", "૦"}};
        for (String[] c : cases) {
            assertEquals(c[2], shown(board(c[0], c[1])));
        }
    }

    @Test
    public void fingerDrawsInThePenColourAndClearWipes() {
        MainActivity activity = board("English", "alphabet");
        stroke(activity, 30);
        // With no pen colour stored, the stroke uses the red default.
        assertEquals(Color.RED, pixel(activity, 30));
        activity.findViewById(R.id.clear_drawing).performClick();
        assertEquals(activity.getColor(R.color.board), pixel(activity, 30));
    }

    @Test
    public void pickedPenColourIsStoredAndDrawn() {
        MainActivity activity = board("English", "alphabet");
        // Swatch 6 must store Color.BLUE under pen_color and apply it to the next stroke without a
        // restart.
        pickColour(activity.findViewById(R.id.color_picker), 6);
        assertEquals(Color.BLUE, prefs().getInt("pen_color", 0));
        stroke(activity, 30);
        assertEquals(Color.BLUE, pixel(activity, 30));
    }

    @Test
    public void strokeSheetAndWidth() {
        MainActivity activity = board("English", "alphabet");
        View sheet = activity.findViewById(R.id.bottom_sheet);
        activity.findViewById(R.id.btn_stroke_width).performClick();
        // The sheet animates, so the looper clock is advanced one second before its state is read.
        // The second click collapses it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet).getState());
        activity.findViewById(R.id.btn_stroke_width).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(sheet).getState());

        stroke(activity, 30);
        // At the default width of 10, the line at y 30 reaches only about 5 px either side, so y
        // 42, 12 px away, stays board-coloured.
        assertEquals(activity.getColor(R.color.board), pixel(activity, 42));
        ((SeekBar) activity.findViewById(R.id.stroke_width)).setProgress(40);
        // The bar stores the width and shows it as text. At width 40 the half-width is 20, so the
        // line at y 100 now covers y 112, also 12 px away.
        assertEquals(40, prefs().getInt("stroke_width", 0));
        assertEquals("40", ((TextView) activity.findViewById(R.id.stroke_width_text)).getText().toString());
        stroke(activity, 100);
        assertEquals(Color.RED, pixel(activity, 112));
    }

    @Test
    public void saveWritesTheBoardToTheAppFolder() {
        MainActivity activity = board("English", "alphabet");
        stroke(activity, 30);
        shadowOf(activity).clickMenuItem(R.id.download);
        File[] saved = appFolder().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("\\d+\\.jpeg"));
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        // JPEG compression shifts colours, so red is checked as a red channel above 200 and a
        // green channel below 60 rather than as exact Color.RED. The name check above accepts any
        // digits-only name, such as 1234.jpeg.
        assertTrue(Color.red(image.getPixel(100, 30)) > 200 && Color.green(image.getPixel(100, 30)) < 60);
        assertEquals(activity.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedSaveIsNotShownAsSaved() throws Exception {
        // A plain file sits where the app folder goes and another where the share temp folder
        // goes, so neither directory can be created and both save and share must fail.
        assertTrue(appFolder().createNewFile());
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".writing_board_tmp").createNewFile());
        // Granting the permission ensures the failure comes from the blocked paths, not from a
        // denied permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = board("English", "alphabet");
        shadowOf(activity).clickMenuItem(R.id.download);
        assertEquals(activity.getString(R.string.image_not_saved), ShadowToast.getTextOfLatestToast());
        // Clears the save attempt's toast so the next check sees only the share's toast.
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.share);
        assertEquals(activity.getString(R.string.image_not_saved), ShadowToast.getTextOfLatestToast());
        // A failed share must not start a chooser at all.
        assertEquals(null, next(activity));
    }

    @Test
    public void shareSendsTheBoardImage() {
        MainActivity activity = board("English", "alphabet");
        shadowOf(activity).clickMenuItem(R.id.share);
        // next() returns the chooser, and chosen() unwraps the send intent inside it.
        Intent share = chosen(next(activity));
        assertEquals("image/*", share.getType());
        File image = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The shared image lives at a fixed board_share.jpeg inside a hidden temp folder on
        // external storage, and it must not be empty.
        assertEquals(new File(Environment.getExternalStorageDirectory(), ".writing_board_tmp/board_share.jpeg"), image);
        assertTrue(image.length() > 0);
        // The share text carries the store link built from the package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.caltalia.schoolmaster"));
        shadowOf(activity).clickMenuItem(R.id.whatsapp_share);
        // The second share entry targets one fixed package instead of offering every app.
        assertEquals("com.whatsapp", chosen(next(activity)).getPackage());
    }

    @Test
    public void storagePermissionIsAskedForWhenNotGranted() {
        MainActivity activity = board("English", "alphabet");
        // Without the permission, starting the board asks for write access at once. After it is
        // granted, a fresh board asks for nothing.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(null, shadowOf(start(MainActivity.class)).getLastRequestedPermission());
    }

    @Test
    public void onceDeniedTheRationaleIsShownAndAskedAgain() {
        // Makes the activity see an earlier denial, so it shows the rationale first. The request
        // follows only after OK is pressed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        MainActivity activity = board("English", "alphabet");
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.storage_rationale), shadowOf(rationale).getMessage().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void settingsFontSizeAndTextColourReachTheBoard() {
        // Kept as a controller so the same board instance can be stopped while settings are open
        // and restarted afterwards, as when a user returns to it.
        ActivityController<MainActivity> board = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(board.get()).clickMenuItem(R.id.settings);
        assertEquals(SettingsActivity.class.getName(), next(board.get()).getComponent().getClassName());
        board.pause().stop();

        SettingsActivity settings = start(SettingsActivity.class);
        SeekBar fontSize = settings.findViewById(R.id.font_size);
        // With nothing stored, the font size bar starts at the default of 150.
        assertEquals(150, fontSize.getProgress());
        fontSize.setProgress(80);
        assertEquals("80", ((TextView) settings.findViewById(R.id.font_size_text)).getText().toString());
        pickColour(settings.findViewById(R.id.selected_color), 5);
        assertEquals(0xFF4CAF50, prefs().getInt("text_color", 0));

        board.restart().start().resume();
        TextView character = board.get().findViewById(R.id.drawing_char);
        // After the restart the board rereads size and colour. getTextSize() is in pixels, so 80
        // sp at a scaled density of 2 would be 160 px.
        assertEquals(80 * character.getResources().getDisplayMetrics().scaledDensity, character.getTextSize(), 0.01);
        assertEquals(0xFF4CAF50, character.getCurrentTextColor());
    }
}
