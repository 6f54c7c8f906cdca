/*
 * Lets the user set the size and color of the character shown on the board, writing each change
 * straight to the shared preferences file that MainActivity reads in onResume. onCreate starts a
 * native ad, which is drawn into its container once it loads, and an interstitial, which is shown
 * as soon as it loads. It then fills the font size bar, its label and the color swatch from the
 * stored values and attaches their listeners. The bar commits on every progress change, while the
 * swatch opens a picker and commits only on OK. onDestroy releases both ads.
 */
package com.caltalia.digital_black_board;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.caltalia.digital_black_board.util.AppShareHelper;
import com.caltalia.schoolmaster.R;

import static com.caltalia.digital_black_board.util.BoardConstants.DEFAULT_FONT_SIZE;
import static com.caltalia.digital_black_board.util.BoardConstants.FONT_SIZE_KEY;
import static com.caltalia.digital_black_board.util.BoardConstants.TEXT_COLOR_KEY;

public class SettingsActivity extends AppCompatActivity {
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    SeekBar fontSizeBar;
    TextView fontSizeText;
    TextView selectedColorView;
    AppShareHelper appActions;
    /**
     * Kept in a field so the load callback can render it and onDestroy can destroy it.
     */
    private NativeAd nativeAd;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        appActions = new AppShareHelper(this);
        nativeAd = new NativeAd(this, getString(R.string.setting_native));
        // Set a listener that renders the native ad into its container
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                View adView = NativeAdView.render(SettingsActivity.this, nativeAd, NativeAdView.Type.HEIGHT_300);
                // Add adView to your layout
                LinearLayout adContainer = findViewById(R.id.setting_native);
                adContainer.addView(adView);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Load the native ad
        nativeAd.loadAd();

        // setup interstitial ad
        interstitialAd = new InterstitialAd(this, getString(R.string.setting_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The interstitial is shown the moment loading finishes, so it can appear at any
                // point while this screen is open.
                interstitialAd.show();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });

        interstitialAd.loadAd();

        getSupportActionBar().setTitle("Settings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The file name comes from AppShareHelper.getPackageName, as in MainActivity, which is how
        // its onResume sees the values saved here.
        preferences = getSharedPreferences(appActions.getPackageName(), Context.MODE_PRIVATE);
        editor = preferences.edit();

        // initialise objects
        fontSizeBar = findViewById(R.id.font_size);
        fontSizeText = findViewById(R.id.font_size_text);
        selectedColorView = findViewById(R.id.selected_color);

        // setup view
        int fontSize = preferences.getInt(FONT_SIZE_KEY, DEFAULT_FONT_SIZE);
        int textColor = preferences.getInt(TEXT_COLOR_KEY, Color.BLACK);
        // Progress is set before the listener is attached, so loading the screen writes nothing.
        // setProgress keeps the value within the bar's range, while the label shows the stored
        // number unchanged.
        fontSizeBar.setProgress(fontSize);
        fontSizeText.setText(fontSize + "");
        selectedColorView.setBackgroundColor(textColor);

        // add listener for font size
        fontSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Every change, including each step of a drag, is shown, committed and logged.
                fontSizeText.setText(i + "");
                // save font size in shared preferences
                editor.putInt(FONT_SIZE_KEY, i).commit();
                Log.d("progress while change", i + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // set on selected color listener
        selectedColorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pick color
                ColorPickerDialogBuilder.with(SettingsActivity.this)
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
                                // show and save the selected text color
                                selectedColorView.setBackgroundColor(selectedColor);
                                editor.putInt(TEXT_COLOR_KEY, selectedColor).commit();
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
    }

    @Override
    protected void onDestroy(){
        // Both ads are created in onCreate before anything else that could fail, so neither is
        // null here.
        nativeAd.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean onCreateOptionsMenu(Menu menu){
        // The same menu as MainActivity is inflated, but only home, rate, share app and contact
        // are handled below. The other items go to the superclass.
        getMenuInflater().inflate(R.menu.board_main, menu);
        return true;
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
            case R.id.share_app:
                appActions.shareApp();
                return true;
            case R.id.contact_us:
                appActions.sendFeedbackEmail(getString(R.string.mail_body));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
