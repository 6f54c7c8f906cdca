/*
 * Shows the three supported languages in a list through LanguageAdapter, with a native ad above
 * it, and offers the shared options menu. The language array is fixed in code, and what happens
 * when a row is picked is left to the adapter. The ad is created and loaded in onCreate and
 * released in onDestroy.
 */
package com.caltalia.digital_black_board;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.caltalia.digital_black_board.adapter.LanguageAdapter;
import com.caltalia.digital_black_board.util.AppShareHelper;
import com.caltalia.digital_black_board.util.BoardConstants;
import com.caltalia.schoolmaster.R;

public class LanguageActivity extends AppCompatActivity {

    /**
     * Passed to LanguageAdapter in this order: the English, Hindi, then Gujarati constants.
     */
    private String[] languages = new String[]{BoardConstants.LANGUAGE_ENGLISH, BoardConstants.LANGUAGE_HINDI,
            BoardConstants.LANGUAGE_GUJARATI};
    ListView langList;
    Intent intent;
    AppShareHelper actions;
    private NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_language);

        actions = new AppShareHelper(this);

        // Uses the main_native placement id and the main_native holder, while the other screens
        // each have their own.
        nativeAd = new NativeAd(this, getString(R.string.main_native));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                View adView = NativeAdView.render(LanguageActivity.this, nativeAd, NativeAdView.Type.HEIGHT_120);
                // The rendered ad view is appended to this holder only after a successful load; a
                // failed load leaves it empty.
                LinearLayout view = findViewById(R.id.main_native);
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

        langList = findViewById(R.id.lang_list);
        // A new adapter is built from the array on each onCreate, so the list is rebuilt after any
        // recreation such as a rotation.
        langList.setAdapter(new LanguageAdapter(LanguageActivity.this, languages));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unlike the other screens, there is no home case and no getSupportActionBar().setDisplayHomeAsUpEnabled(true) call. Both would have
        // to be added together for an Up arrow to work here.
        switch (item.getItemId()) {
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
                // Same destinations as the content type screen's menu: settings and the homework
                // library open as new activities on top of this one.
                intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                return true;
            case R.id.library:
                intent = new Intent(this, HomeWorkActivity.class);
                startActivity(intent);
                return true;
        }
        // Ids not handled above, including home, fall to the framework default.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Frees the ad created in onCreate before the activity goes away.
        nativeAd.destroy();
        super.onDestroy();
    }
}
