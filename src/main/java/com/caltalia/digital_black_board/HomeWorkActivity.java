/*
 * Lists every entry of a folder named after the app on external storage in a grid, or shows an
 * empty-state text when there is nothing to list, with a native ad loaded above. onCreate builds
 * the path list once; paths is the list handed to HomeWorkAdapter, and removeItem edits it and
 * then asks the adapter to redraw. The options menu hides its own library entry and routes the
 * other actions to AppShareHelper or SettingsActivity.
 */
package com.caltalia.digital_black_board;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.caltalia.digital_black_board.adapter.HomeWorkAdapter;
import com.caltalia.digital_black_board.util.AppShareHelper;
import com.caltalia.schoolmaster.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeWorkActivity extends AppCompatActivity {
    GridView gridView;
    /**
     * Absolute paths backing the grid; they are filled only in onCreate and removed only by
     * removeItem.
     */
    List<String> paths = new ArrayList<String>();
    HomeWorkAdapter adapter;
    File homeworkDir;
    TextView emptyText;
    AppShareHelper actions;
    private NativeAd nativeAd;

    /**
     * Only drops the entry from the list, and the file on disk is not touched here. position must
     * lie between 0 and paths.size() - 1, or List.remove throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        paths.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work);

        nativeAd = new NativeAd(this, getString(R.string.homework_native));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                View adView = NativeAdView.render(HomeWorkActivity.this, nativeAd, NativeAdView.Type.HEIGHT_120);
                LinearLayout view = findViewById(R.id.homework_native);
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

        actions = new AppShareHelper(this);

        getSupportActionBar().setTitle("My Homework");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emptyText = findViewById(R.id.no_homework_found_text);

        // Built as storage root, separator, app_name, separator, so the folder sits directly under
        // the external storage root.
        String homeworkDirPath = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator;

        gridView = findViewById(R.id.homework_list);

        try {
            homeworkDir = new File(homeworkDirPath);
            if (!homeworkDir.exists()) {
                // mkdir creates only this last folder; if it fails, listFiles below returns null
                // and the empty state is shown.
                homeworkDir.mkdir();
            }

            File[] files = homeworkDir.listFiles();

            // listFiles gives null when the path is not a readable directory and an empty array
            // for an empty one; both cases hide the grid and show the text.
            if (files == null || files.length == 0) {
                emptyText.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);

                // Entries are added in whatever order listFiles returns them, which is not sorted,
                // and subfolders are included along with files.
                for (File f : files) {
                    paths.add(f.getAbsolutePath());
                }

                adapter = new HomeWorkAdapter(HomeWorkActivity.this, paths);
                gridView.setAdapter(adapter);
            }
        } catch (Exception e) {
            // Any exception from the steps above is only logged under the error_homework tag, and
            // the views keep whatever visibility they had reached.
            Log.d("error_homework", e.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Other screens open this activity through the library item, so the entry is hidden here.
        menu.findItem(R.id.library).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.settings:
                startActivity(new Intent(HomeWorkActivity.this, SettingsActivity.class));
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
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        nativeAd.destroy();
        super.onDestroy();
    }
}
