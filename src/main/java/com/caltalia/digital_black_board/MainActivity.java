/*
 * Shows one character at a time from a table picked by the stored language and input type, over a
 * board where the user traces it with a pen whose color and width are kept in shared preferences.
 * onCreate reads the settings, builds the character list, wires the buttons and then calls
 * updateViews to push the values into the views. onResume re-reads the font size and text color,
 * which SettingsActivity writes to the same preferences file. Prev and next move charIndex through
 * the list, clear the drawing and toggle each arrow's enabled state and icon. Saving and sharing
 * both call prepareImageFile and then saveBitmap, which writes a snapshot of the board layout as a
 * JPEG on external storage.
 */
package com.caltalia.digital_black_board;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.caltalia.digital_black_board.util.AppShareHelper;
import com.caltalia.digital_black_board.view.DrawingView;
import com.caltalia.schoolmaster.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.caltalia.digital_black_board.util.BoardConstants.ALPHABET_LETTERS;
import static com.caltalia.digital_black_board.util.BoardConstants.DEFAULT_FONT_SIZE;
import static com.caltalia.digital_black_board.util.BoardConstants.DEFAULT_PEN_COLOR;
import static com.caltalia.digital_black_board.util.BoardConstants.DEFAULT_STROKE_SIZE;
import static com.caltalia.digital_black_board.util.BoardConstants.FONT_SIZE_KEY;
import static com.caltalia.digital_black_board.util.BoardConstants.GUJARATI_CONSONANTS;
import static com.caltalia.digital_black_board.util.BoardConstants.GUJARATI_DIGITS;
import static com.caltalia.digital_black_board.util.BoardConstants.HINDI_CONSONANTS;
import static com.caltalia.digital_black_board.util.BoardConstants.HINDI_DIGITS;
import static com.caltalia.digital_black_board.util.BoardConstants.INPUT_TYPE_ALPHABET;
import static com.caltalia.digital_black_board.util.BoardConstants.INPUT_TYPE_KEY;
import static com.caltalia.digital_black_board.util.BoardConstants.INPUT_TYPE_NUMERIC;
import static com.caltalia.digital_black_board.util.BoardConstants.LANGUAGE_ENGLISH;
import static com.caltalia.digital_black_board.util.BoardConstants.LANGUAGE_GUJARATI;
import static com.caltalia.digital_black_board.util.BoardConstants.LANGUAGE_HINDI;
import static com.caltalia.digital_black_board.util.BoardConstants.LANGUAGE_KEY;
import static com.caltalia.digital_black_board.util.BoardConstants.MAX_STROKE_SIZE;
import static com.caltalia.digital_black_board.util.BoardConstants.MIN_STROKE_SIZE;
import static com.caltalia.digital_black_board.util.BoardConstants.NUMERIC_DIGITS;
import static com.caltalia.digital_black_board.util.BoardConstants.PEN_COLOR_KEY;
import static com.caltalia.digital_black_board.util.BoardConstants.STROKE_WIDTH_KEY;
import static com.caltalia.digital_black_board.util.BoardConstants.TEXT_COLOR_KEY;

public class MainActivity extends AppCompatActivity {

    /**
     * Settings loaded from preferences in onCreate. Only fontSize and textColor are loaded again
     * in onResume, because those are the values the settings screen changes.
     */
    int fontSize, textColor, strokeWidth, penColor;
    LinearLayout bottomSheet;
    BottomSheetBehavior bottomSheetBehavior;
    RelativeLayout drawingBoard;
    DrawingView drawingView;
    ImageView clearButton, prevButton, nextButton, colorPickerButton, strokeButton;
    TextView drawingChar, strokeWidthText;
    SeekBar strokeWidthBar;
    SharedPreferences preferences;
    /**
     * One editor is shared by every listener. Each put is followed by commit, so the value is
     * written before the listener returns.
     */
    SharedPreferences.Editor editor;
    AppShareHelper appActions;
    /**
     * Target of the next save. prepareImageFile sets it, and saveBitmap and shareImage read it, so
     * it must be prepared before each save.
     */
    File imageFile;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult. It is final with a
     * constant value, which lets it serve as a switch case label.
     */
    final int permissionRequestCode = 1;
    String boardLanguage = LANGUAGE_ENGLISH;
    String boardInputType = INPUT_TYPE_ALPHABET;
    /**
     * Filled once in onCreate from getCharacterSet, in the table's order. charIndex indexes into
     * it and starts at its first entry.
     */
    List<String> characters = new ArrayList<>();
    int charIndex = 0;
    private AdView bannerAd;

    // builds the target image file, either temporary or in the app folder
    private void prepareImageFile(Boolean isTemp){
        String fileName, fileDirPath;
        // Temporary files reuse one fixed name in one folder, so each share overwrites the last
        // temporary image. Saved files are named by the current epoch milliseconds, so successive
        // saves get distinct names unless two happen in the same millisecond.
        if (isTemp){
            fileName = getString(R.string.tmp_image_name);
            fileDirPath = Environment.getExternalStorageDirectory() + File.separator +
                    getString(R.string.tmp_files_dir);
        } else {
            fileName = System.currentTimeMillis() + ".jpeg";
            fileDirPath = Environment.getExternalStorageDirectory() + File.separator +
                    getString(R.string.app_name);
        }
        // mkdir creates only this last directory, whose parent is the external storage root. If it
        // fails, opening the stream in saveBitmap throws, nothing is written and it returns false.
        File fileDir= new File(fileDirPath);
        if(!fileDir.exists())
            fileDir.mkdir();
        imageFile= new File(fileDir, fileName);
    }

    /**
     * Any type other than "prev" is treated as the next button. An enabled arrow gets the orange
     * icon and a disabled one the gray icon, so the icon matches the button's state.
     */
    private void updateArrowButton(String type, Boolean enable){
        if (type.equals("prev")){
            if (enable){
                prevButton.setEnabled(true);
                prevButton.setImageResource(R.drawable.prev_orange);
            } else {
                prevButton.setEnabled(false);
                prevButton.setImageResource(R.drawable.prev_gray);
            }
        } else {
            if (enable){
                nextButton.setEnabled(true);
                nextButton.setImageResource(R.drawable.next_orange);
            } else {
                nextButton.setEnabled(false);
                nextButton.setImageResource(R.drawable.next_gray);
            }
        }
    }

    /**
     * Writes the board to the temporary file and sends it with a share intent only if that write
     * succeeded. A failed write shows a toast and stops before any intent is built.
     */
    private void shareImage(Boolean onlyWhatsApp){
        prepareImageFile(true);
        if (!saveBitmap()) {
            Toast.makeText(this, getString(R.string.image_not_saved), Toast.LENGTH_SHORT).show();
            return;
        }
        // share image
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        Uri uri = Uri.parse("file://" + imageFile.getAbsolutePath());
        //Target whatsapp:
        if (onlyWhatsApp)
            sendIntent.setPackage("com.whatsapp");
        //Add image to share
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        //Add text to share
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out \u2764 " +
                "*\"" + getString(R.string.app_name) + "\"* \u2764 app at: " + "\n"
                + appActions.getPlayStoreLink()
        );
        // createChooser makes the system show an app picker with this title instead of going to a
        // default handler. With onlyWhatsApp set, the intent is restricted to the one package
        // named above.
        startActivity(Intent.createChooser(sendIntent, "Share homework via"));
    }

    /**
     * Maps the stored language and input type to a character table. Returns null when either value
     * matches none of the listed constants. onCreate iterates the result directly, so the stored
     * values must form one of these pairs.
     */
    private String[] getCharacterSet(){
        String[] charSet = null;
        // The language is checked first and the input type inside it. Three languages times two
        // input types give six possible tables.
        if (boardLanguage.equals(LANGUAGE_ENGLISH)){
            if (boardInputType.equals(INPUT_TYPE_ALPHABET)){
                charSet = ALPHABET_LETTERS;
            } else if (boardInputType.equals(INPUT_TYPE_NUMERIC)){
                charSet = NUMERIC_DIGITS;
            }
        }else if (boardLanguage.equals(LANGUAGE_HINDI)){
            if (boardInputType.equals(INPUT_TYPE_ALPHABET)){
                charSet = HINDI_CONSONANTS;
            } else if (boardInputType.equals(INPUT_TYPE_NUMERIC)){
                charSet = HINDI_DIGITS;
            }
        }else if (boardLanguage.equals(LANGUAGE_GUJARATI)){
            if (boardInputType.equals(INPUT_TYPE_ALPHABET)){
                charSet = GUJARATI_CONSONANTS;
            } else if (boardInputType.equals(INPUT_TYPE_NUMERIC)){
                charSet = GUJARATI_DIGITS;
            }
        }
        return  charSet;
    }

    /**
     * Pushes the loaded settings into the views. Prev is disabled here because charIndex starts at
     * 0. The stroke bar's maximum is MAX_STROKE_SIZE, so a stored width above it is clamped on
     * the bar while the text and drawing view still get the full value.
     */
    private void updateViews(){
        // charIndex is 0 when this runs from onCreate, so get(charIndex) below needs the list to
        // have at least one entry.
        updateArrowButton("prev", false);
        strokeWidthText.setText(strokeWidth + "");
        // setMax runs before setProgress so that a stored width is checked against MAX_STROKE_SIZE
        // and not against the bar's default maximum of 100.
        strokeWidthBar.setMax(MAX_STROKE_SIZE);
        strokeWidthBar.setProgress(strokeWidth);
        drawingView.setStrokeWidth(strokeWidth);
        drawingView.setColor(penColor);
        drawingChar.setText(characters.get(charIndex));
        drawingChar.setTextSize(fontSize);
        drawingChar.setTextColor(textColor);
    }

    /**
     * Asks only when write access is not yet granted. The answer comes back to
     * onRequestPermissionsResult under permissionRequestCode.
     */
    private void requestStoragePermission(){
        if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            // ask directly, or once denied, after the rationale
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)){
                ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            } else {
                // The rationale dialog has only an OK button, and the request is made from its
                // click. Closing the dialog any other way makes no request.
                new AlertDialog.Builder(this)
                        .setMessage(R.string.storage_rationale)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions(MainActivity.this, new String[]{WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Captures the board layout as a bitmap and writes it as JPEG to imageFile, so
     * prepareImageFile must run first to set the target. Returns whether the image was written; if
     * the file cannot be opened, it returns false without writing.
     */
    private boolean saveBitmap(){
        // With the drawing cache on, getDrawingCache returns a bitmap of the whole layout,
        // including the character view and the drawingView that onCreate adds to it.
        drawingBoard.setDrawingCacheEnabled(true);
        // get bitmap
        Bitmap bitmap = drawingBoard.getDrawingCache();
        FileOutputStream ostream = null;
        // save bitmap to stream
        try {
            ostream = new FileOutputStream(imageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // A failed open leaves ostream null, and that is how this method knows to return false.
        if (ostream == null)
            return false;
        // compress bitmap to file from stream, 100 denotes max quality(no compression)
        boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
        try {
            ostream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A failure on close also makes the method report the image as not written, even if
            // compress reported success.
            written = false;
        }
        return written;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // assign view to drawing view
        drawingBoard = findViewById(R.id.drawing_board);
        // The DrawingView is made in code and added to the board layout, so it is part of the
        // bitmap that saveBitmap captures.
        drawingView = new DrawingView(this);
        drawingBoard.addView(drawingView);

        // helper for sharing, rating and feedback
        appActions = new AppShareHelper(this);

        // Instantiate an AdView view
        bannerAd = new AdView(this, getString(R.string.drawing_banner), AdSize.BANNER_HEIGHT_50);
        // The banner is added to its container and loaded right away. onDestroy releases it.
        LinearLayout adContainer = findViewById(R.id.drawing_banner);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();

        // settings
        preferences = getSharedPreferences(appActions.getPackageName(), Context.MODE_PRIVATE);
        // The file name comes from AppShareHelper.getPackageName, the same call SettingsActivity
        // uses, so both activities read and write one set of settings.
        editor = preferences.edit();

        // get values
        boardLanguage = preferences.getString(LANGUAGE_KEY, LANGUAGE_ENGLISH);
        boardInputType = preferences.getString(INPUT_TYPE_KEY, INPUT_TYPE_ALPHABET);
        // Each getInt falls back to a constant when the key has never been written, for example on
        // the first launch.
        fontSize = preferences.getInt(FONT_SIZE_KEY, DEFAULT_FONT_SIZE);
        textColor = preferences.getInt(TEXT_COLOR_KEY, Color.BLACK);
        strokeWidth = preferences.getInt(STROKE_WIDTH_KEY, DEFAULT_STROKE_SIZE);
        penColor = preferences.getInt(PEN_COLOR_KEY, DEFAULT_PEN_COLOR);

        // bottom sheet behavior
        bottomSheet = findViewById(R.id.bottom_sheet);
        // The stroke width bar and its label sit in this bottom sheet, which strokeButton opens
        // and closes.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        // app-bar
        getSupportActionBar().setTitle(getString(R.string.board_title));
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected, which goes back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The permission prompt is shown during onCreate, and the rest of setup goes on without
        // waiting for the answer.
        requestStoragePermission();

        // characters list
        String[] charSet = getCharacterSet();
        // Entries keep the table's order, so index 0 is the table's first entry.
        for (String character : charSet){
            characters.add(character);
        }

        // view elements
        clearButton = findViewById(R.id.clear_drawing);
        prevButton = findViewById(R.id.pre_char);
        nextButton = findViewById(R.id.next_char);
        colorPickerButton = findViewById(R.id.color_picker);
        strokeButton = findViewById(R.id.btn_stroke_width);
        drawingChar = findViewById(R.id.drawing_char);
        strokeWidthText = findViewById(R.id.stroke_width_text);
        strokeWidthBar = findViewById(R.id.stroke_width);

        // handle click events for view elements
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.clear();
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a step back there is always an entry after the current one, so next is
                // enabled first.
                updateArrowButton("next", true);
                // Each step clears the drawing so tracing starts again on the new character.
                drawingView.clear();
                charIndex--;
                // to 0, start and disable prev button
                if (charIndex == 0){
                    // At index 0 the first entry is shown and prev is disabled. For example,
                    // stepping back from index 1 lands here.
                    drawingChar.setText(characters.get(charIndex).toString());
                    updateArrowButton("prev", false);
                }else if(charIndex > 0){
                    drawingChar.setText(characters.get(charIndex).toString());
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a step forward there is always an entry before the current one, so prev is
                // enabled first.
                updateArrowButton("prev", true);
                drawingView.clear();
                charIndex++;
                // For a list of 10 entries, moving to index 8 keeps next enabled, while moving to
                // index 9, the last one, shows it and disables next.
                if (charIndex < characters.size() - 1){
                    drawingChar.setText(characters.get(charIndex).toString());
                } else {
                    drawingChar.setText(characters.get(charIndex).toString());
                    updateArrowButton("next", false);
                }
            }
        });

        colorPickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the OK button acts. The live selection and cancel callbacks do nothing, so
                // the pen color changes only when the choice is confirmed.
                ColorPickerDialogBuilder.with(MainActivity.this)
                        .setTitle("Choose color")
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int i) {

                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // set selected color for drawing view
                                editor.putInt(PEN_COLOR_KEY, selectedColor).commit();
                                // The choice is stored under PEN_COLOR_KEY as well as applied now,
                                // so the next onCreate starts with this pen color.
                                drawingView.setColor(selectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        })
                        .build().show();
            }
        });

        strokeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any state other than expanded, such as collapsed, hidden or part way through a
                // drag, leads to expanded.
                int newState = (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) ?
                        BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED;
                bottomSheetBehavior.setState(newState);
            }
        });

        // setMin is only available from API 26 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On older API levels the bar starts at 0, so widths below MIN_STROKE_SIZE can be
            // picked there.
            strokeWidthBar.setMin(MIN_STROKE_SIZE);
        }

        // Called before the seek bar listener is attached, so setProgress in updateViews does not
        // write the width back to preferences.
        updateViews();

        // add listener for stroke width
        strokeWidthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Every progress change, including each step of a drag, is committed, shown in the
                // label and applied to the pen.
                editor.putInt(STROKE_WIDTH_KEY, progress).commit();
                strokeWidthText.setText(progress + "");
                drawingView.setStrokeWidth(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean onCreateOptionsMenu(Menu menu){
        // The same menu resource is inflated by SettingsActivity. Here every item but the defaults
        // is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.board_main, menu);
        return true;
    }

    @Override
    protected void onDestroy(){
        // bannerAd is only assigned in onCreate, so the check keeps teardown working if that
        // assignment was never reached.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();
        switch(id){
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.rate_app:
                appActions.rateApp();
                return true;
            case R.id.share:
                // false leaves the share intent open to any app. The whatsapp_share case passes
                // true to restrict it.
                shareImage(false);
                return true;
            case R.id.download:
                // prepare directories and image file
                prepareImageFile(false);
                // Saves under a new time-based name in the folder named after the app and reports
                // the result in a toast.
                Toast.makeText(this, getString(saveBitmap() ? R.string.image_saved : R.string.image_not_saved), Toast.LENGTH_SHORT).show();
                return true;
            case R.id.whatsapp_share:
                shareImage(true);
                return true;
            case R.id.share_app:
                appActions.shareApp();
                return true;
            case R.id.settings:
                startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                return true;
            case R.id.contact_us:
                appActions.sendFeedbackEmail(getString(R.string.mail_body));
                return true;
            default:
                // Items not handled here go to the superclass, which returns its own result.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case permissionRequestCode:
                // the result is read but not acted on
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED){
                }
                break;
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Reloads only the values SettingsActivity can change, so edits made there show on return.
        // The character list, stroke width and pen color are not read again here.
        fontSize = preferences.getInt(FONT_SIZE_KEY, DEFAULT_FONT_SIZE);
        textColor = preferences.getInt(TEXT_COLOR_KEY, Color.BLACK);
        drawingChar.setTextSize(fontSize);
        drawingChar.setTextColor(textColor);
    }
}
