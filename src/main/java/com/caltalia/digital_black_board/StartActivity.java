/*
 * Shows a start screen with a grid of other apps, a start button, a rate button and a native ad.
 * onCreate wires the views, opens a preferences file named after the package name, and calls
 * loadApps. loadApps either rebuilds appList from JSON stored in those preferences, or fetches the
 * list with Volley, stores it with today's date and fills appList. AppListAdapter reads appList by
 * reference, so it shows whatever loadApps appends, and it loads icons through the process-wide
 * RequestSingleton. A grid tap opens that app's store page, start opens LanguageActivity, and rate
 * opens this app's own store page.
 */
package com.caltalia.digital_black_board;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.caltalia.digital_black_board.util.AppShareHelper;
import com.caltalia.schoolmaster.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends AppCompatActivity
{
    /**
     * Set in onCreate from the helper; it names the preferences file, forms part of the request
     * endpoint and is the id in the rate button's store link.
     */
    String packageName = "";
    String playStoreUrl = "";
    ProgressBar loader;
    GridView appGrid;
    /**
     * Holds the stored JSON array text read back in the same-day branch of loadApps.
     */
    String appDataJson;
    Intent languageIntent;
    /**
     * Shared with the adapter by reference: loadApps appends to it and the adapter reads it, so it
     * has to stay the same list object.
     */
    private List<AppInfo> appList = new ArrayList<>();
    private AppListAdapter adapter;
    Button startButton,
            rateButton;
    AppShareHelper helper;

    /**
     * apiUrl and contactEmail make up the fetch endpoint; dateKey and appDataKey name the two
     * preference entries holding the last fetch date and the stored apps array.
     */
    public static String apiUrl = "http://api.appmaker.example/admin/api/getAllApplications/",
            contactEmail = "contact@appmaker.example",
            dateKey = "date",
            appDataKey = "appData";

    /**
     * Per-activity queue used only for the app list request and stopped in onDestroy; icon images
     * go through RequestSingleton's own queue instead.
     */
    RequestQueue requestQueue;

    /**
     * Set on each grid tap and read again inside the catch for the web fallback.
     */
    String selectedPackage;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;


    private NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        helper = new AppShareHelper(StartActivity.this);

        // The title feature has to be requested before setContentView; the full-screen flags hide
        // the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_start);

        appGrid = findViewById(R.id.app_list);
        loader = findViewById(R.id.app_loader);
        startButton = findViewById(R.id.start);
        rateButton = findViewById(R.id.rate);

        packageName = helper.getPackageName();
        playStoreUrl = helper.getPlayStoreLink();

        // loadApps reads and writes the stored apps array and its date in this file.
        prefs = getSharedPreferences(packageName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        requestQueue = Volley.newRequestQueue(StartActivity.this);

        // The adapter is attached before loadApps runs, so the same-day branch fills appList
        // before the grid's first layout, and the network branch only needs to append and notify.
        adapter = new AppListAdapter(StartActivity.this, appList);
        appGrid.setAdapter(adapter);
        loadApps();

        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                AppInfo app = appList.get(position);
                selectedPackage = app.getPackageName();

                // Skips entries whose package_name is empty or the text "null", which is what
                // org.json's getString yields for a JSON null.
                if(!selectedPackage.equals("") && !selectedPackage.equals("null"))
                {
                    // Tries the store app's market scheme first; if no activity handles it, the
                    // catch opens the same details page over the web.
                    Uri uri = Uri.parse("market://details?id=" + selectedPackage);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the store page off the back stack once left, and
                    // NEW_DOCUMENT with MULTIPLE_TASK opens it in its own task.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + selectedPackage)));
                    }
                }
            }
        });

        startButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                languageIntent = new Intent(StartActivity.this, LanguageActivity.class);
                startActivity(languageIntent);
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openInMarket();
            }
        });


        // The placement id comes from the start_native string resource; the listener is set before
        // loadAd so no callback is missed.
        nativeAd = new NativeAd(StartActivity.this, getString(R.string.start_native));
        // The first callback adds the view from NativeAdView.render to start_native; the error
        // callback only logs error.getErrorMessage().
        nativeAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded(Ad ad)
            {
                // Renders a fixed-height template view for the loaded ad and appends it to the
                // start_native layout.
                View adView = NativeAdView.render(StartActivity.this, nativeAd, NativeAdView.Type.HEIGHT_120);
                LinearLayout nativeLayout = findViewById(R.id.start_native);
                nativeLayout.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad)
            {

            }

            @Override
            public void onLoggingImpression(Ad ad)
            {

            }

            @Override
            public void onError(Ad ad, AdError error)
            {
                Log.d("adError", error.getErrorMessage());
            }
        });
        // Any exception from nativeAd.loadAd() is swallowed, so the rest of the screen still works
        // without the ad view.
        try
        {
            nativeAd.loadAd();
        }
        catch (Exception e){}
    }

    @Override
    protected void onDestroy()
    {
        // The queue made in onCreate is this screen's own, so its threads stop with it.
        requestQueue.stop();
        // The ad object is released after the queue stops, and super.onDestroy runs last.
        nativeAd.destroy();
        super.onDestroy();
    }

    private void loadApps()
    {
        // Dates are compared as text from the default-locale DateFormat, so a locale change also
        // makes them differ and forces a fetch; a missing date on first run does too.
        String prefsDate = prefs.getString(dateKey, null);
        String currentDate = DateFormat.getDateInstance().format(new Date());

        // The app list is fetched at most once a day; otherwise the stored copy is used
        if(prefsDate!= null && prefsDate.equals(currentDate))
        {
            // The loader is hidden at once because no request is made in this branch.
            loader.setVisibility(View.GONE);
            appDataJson = prefs.getString(appDataKey, null);
            try
            {
                JSONObject allAppData, appData;
                // Expects the array saved by the network branch, where each element wraps its
                // fields in an "Application" object; a missing key throws JSONException, which
                // ends the loop but keeps the items already added.
                JSONArray apps = new JSONArray(appDataJson);

                for (int k = 0; k < apps.length(); k++)
                {
                    allAppData = apps.getJSONObject(k);
                    appData = allAppData.getJSONObject("Application");

                    AppInfo app = new AppInfo();
                    app.setName(appData.getString("name"));
                    app.setIconUrl(appData.getString("icon"));
                    app.setPackageName(appData.getString("package_name"));

                    appList.add(app);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // The endpoint is apiUrl, then the package name, a slash, the contact address and
            // ".json".
            final String endPont = apiUrl + packageName + "/" + contactEmail + ".json";
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, endPont, null,
                    new Response.Listener<JSONObject>()
                    {
                        @Override
                        public void onResponse(JSONObject response)
                        {
                            // Volley delivers responses on the main thread, so appList, the loader
                            // and the adapter are touched directly here.
                            loader.setVisibility(View.GONE);
                            try
                            {
                                JSONObject allAppData, appData;
                                JSONArray apps = response.getJSONArray("apps");
                                String currentDate = DateFormat.getDateInstance().format(new Date());
                                // The raw array and today's date are stored before the items are
                                // parsed, so a later parse error still leaves the stored copy in
                                // use for the rest of the day.
                                prefsEditor.putString(appDataKey, apps.toString());
                                prefsEditor.putString(dateKey, currentDate);
                                // commit writes synchronously on the main thread; its boolean
                                // result is ignored.
                                prefsEditor.commit();
                                for (int k = 0; k < apps.length(); k++) {
                                    allAppData = apps.getJSONObject(k);
                                    appData = allAppData.getJSONObject("Application");

                                    AppInfo app = new AppInfo();
                                    app.setName(appData.getString("name"));
                                    app.setIconUrl(appData.getString("icon"));
                                    app.setPackageName(appData.getString("package_name"));
                                    appList.add(app);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Called even after a JSONException, so any items appended before the
                            // failure appear.
                            adapter.notifyDataSetChanged();
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure only the loader is hidden; nothing is stored, so the next
                    // loadApps call tries the network again.
                    loader.setVisibility(View.GONE);
                }
            });

            requestQueue.add(request);
        }

    }

    private void openInMarket()
    {
        // Same market-then-web pattern as the grid tap, but for this app, with the helper's store
        // link as the web fallback.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl)));
        }
    }

    /**
     * Holds one grid entry's name, icon URL and package name; as a non-static inner class, each
     * instance keeps a reference to the activity.
     */
    public class AppInfo
    {
        private String name;
        private String iconUrl;
        private String packageName;

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getIconUrl()
        {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl)
        {
            this.iconUrl = iconUrl;
        }

        public String getPackageName()
        {
            return packageName;
        }

        public void setPackageName(String packageName)
        {
            this.packageName = packageName;
        }
    }

    /**
     * Renders appList as grid cells of icon plus title, reading the list it was given without
     * copying it.
     */
    public class AppListAdapter extends BaseAdapter
    {
        private Activity activity;
        private LayoutInflater inflater;
        private List<AppInfo> apps;

        ImageLoader imageLoader;

        public AppListAdapter(Activity activity, List<AppInfo> apps)
        {
            this.activity = activity;
            this.apps = apps;
            // Built from the application context, so the shared singleton does not keep this
            // activity.
            imageLoader = RequestSingleton.getInstance(activity.getApplicationContext()).getImageLoader();
        }

        @Override
        public int getCount()
        {
            return apps.size();
        }

        @Override
        public Object getItem(int position)
        {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // The inflater is fetched once, on the first row requested.
            if (inflater == null)
                inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Recycled cells are reused as they are; the icon and title are set on every call, so
            // a reused cell shows no stale entry.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.app_list, null);

            if (imageLoader == null)
                imageLoader = RequestSingleton.getInstance(activity.getApplicationContext()).getImageLoader();

            NetworkImageView thumbNail = convertView
                    .findViewById(R.id.thumbnail);
            TextView title = convertView.findViewById(R.id.title);

            AppInfo app = apps.get(position);
            // NetworkImageView takes the URL and the shared loader and fetches the icon itself,
            // consulting the loader's bitmap cache first.
            thumbNail.setImageUrl(app.getIconUrl(), imageLoader);
            title.setText(app.getName());

            return convertView;
        }

    }

    /**
     * Holds one ImageLoader per process, backed by its own request queue with a disk cache and a
     * small in-memory bitmap cache.
     */
    public static class RequestSingleton
    {

        private static RequestSingleton instance;
        private RequestQueue requestQueue;
        /**
         * Static context set by the first constructor call; the adapter passes the application
         * context.
         */
        private static Context context;
        private ImageLoader imageLoader;

        private RequestSingleton(Context context)
        {
            RequestSingleton.context = context;
            requestQueue = createRequestQueue();
            imageLoader = new ImageLoader(requestQueue,
                    new ImageLoader.ImageCache()
                    {
                        // LruCache counts each entry as 1 unless sizeOf is overridden, so this
                        // holds at most 20 bitmaps, evicting the least recently used.
                        private final LruCache<String, Bitmap>
                                cache = new LruCache<String, Bitmap>(20);

                        @Override
                        public Bitmap getBitmap(String url)
                        {
                            return cache.get(url);
                        }

                        @Override
                        public void putBitmap(String url, Bitmap bitmap)
                        {
                            cache.put(url, bitmap);
                        }

                    });
        }

        /**
         * Synchronized so concurrent first calls build only one instance; later calls ignore their
         * context argument.
         */
        public static synchronized RequestSingleton getInstance(Context context)
        {
            if (instance == null)
            {
                instance = new RequestSingleton(context);
            }
            return instance;
        }

        /**
         * Builds the queue once: a 10 * 1024 * 1024 = 10,485,760-byte disk cache under the cache
         * directory plus a HurlStack network, then start launches its threads. It relies on the
         * static context, which the constructor sets first.
         */
        public RequestQueue createRequestQueue()
        {
            if (requestQueue == null)
            {
                DiskBasedCache cache = new DiskBasedCache(context.getCacheDir(), 10 * 1024 * 1024);
                BasicNetwork network = new BasicNetwork(new HurlStack());
                requestQueue = new RequestQueue(cache, network);
                this.requestQueue.start();
            }
            return requestQueue;
        }

        public ImageLoader getImageLoader()
        {
            return imageLoader;
        }
    }
}
