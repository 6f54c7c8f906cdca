/*
 * Tests the start screen's app list against an AppListServer fed with JSON files. The cases cover
 * the cached list, replies without apps, failed requests, and what tapping a listed app or a
 * button launches. startWith() serves a data file, points StartActivity at it and waits for the
 * loader to hide, which happens on success and on failure alike. stopServer() runs after each test
 * that started a server.
 */
package com.caltalia.digital_black_board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import applist.AppListServer;

import com.caltalia.schoolmaster.R;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartScreenTest extends AppTest {
    private AppListServer server;

    private StartActivity startWith(Path data) throws Exception {
        server = new AppListServer(0, "com.caltalia.schoolmaster", StartActivity.contactEmail, data);
        server.start();
        StartActivity.apiUrl = server.apiUrl();
        StartActivity activity = start(StartActivity.class);
        waitFor(() -> activity.loader.getVisibility() == View.GONE);
        return activity;
    }

    private StartActivity startWithApps(String... packages) throws Exception {
        StringBuilder apps = new StringBuilder();
        for (String pkg : packages) {
            // Adds one entry per package in the served shape, e.g. "com.example.one" gives name
            // "App com.example.one", an empty icon and that package name. Entries are
            // comma-joined, so passing no packages yields an empty apps array.
            apps.append(apps.length() == 0 ? "" : ",")
                    .append("{\"Application\":{\"name\":\"App ").append(pkg).append("\",\"icon\":\"\",\"package_name\":\"").append(pkg).append("\"}}");
        }
        return startWith(write("{\"apps\":[" + apps + "]}"));
    }

    private static Path write(String json) throws Exception {
        // Each call writes into a new temp directory, so no two tests share a data file.
        Path data = Files.createTempDirectory("apps").resolve("apps.json");
        return Files.write(data, json.getBytes("UTF-8"));
    }

    private static String titleAt(GridView grid, int position) {
        // The cell is built from the adapter, so positions the grid has not laid out can still be
        // checked.
        View row = grid.getAdapter().getView(position, null, grid);
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void startScreenListsTheServedAppsOncePerDay() throws Exception {
        StartActivity first = startWith(AppListServer.sampleData());
        GridView grid = first.findViewById(R.id.app_list);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Letter Tracing", titleAt(grid, 0));
        // The fetched reply is kept in preferences under appData.
        assertTrue(prefs().getString("appData", "").contains("com.example.countingfun"));

        // With the server stopped, a second start hides the loader at once and still lists the
        // apps, so it must be using the stored list.
        server.stop();
        StartActivity second = start(StartActivity.class);
        assertEquals(View.GONE, second.loader.getVisibility());
        assertEquals("Colouring Book", titleAt(second.findViewById(R.id.app_list), 2));
    }

    @Test
    public void replyWithoutAppsStoresNothingAndAnErrorLeavesTheGridEmpty() throws Exception {
        StartActivity noApps = startWith(write("{\"other\":[]}"));
        // A reply lacking an apps array stores no date and lists nothing.
        assertNull(prefs().getString("date", null));
        assertEquals(0, ((GridView) noApps.findViewById(R.id.app_list)).getAdapter().getCount());

        // An unserved path makes the request fail. The loader still hides, and nothing is stored.
        StartActivity.apiUrl = server.apiUrl() + "wrong/";
        StartActivity failed = start(StartActivity.class);
        waitFor(() -> failed.loader.getVisibility() == View.GONE);
        assertEquals(View.GONE, failed.loader.getVisibility());
        assertEquals(0, ((GridView) failed.findViewById(R.id.app_list)).getAdapter().getCount());
        assertNull(prefs().getString("appData", null));
    }

    @Test
    public void tappingAnAppOpensItsStorePage() throws Exception {
        StartActivity activity = startWithApps("com.example.one");
        GridView grid = activity.findViewById(R.id.app_list);
        grid.performItemClick(null, 0, 0);
        Intent market = next(activity);
        assertEquals("market://details?id=com.example.one", market.getDataString());
        // App taps must carry the same flag set that AppShareHelper.rateApp adds.
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK,
                market.getFlags());
    }

    @Test
    public void appsWithoutPackageOrWithoutMarketApp() throws Exception {
        // An empty package name and the literal string "null" both count as missing, so tapping
        // either starts nothing.
        StartActivity activity = startWithApps("", "null", "com.example.two");
        GridView grid = activity.findViewById(R.id.app_list);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        assertNull(next(activity));

        // With activity checking on, the market: link has no handler while the http store link is
        // given one, so the tap must fall back to that web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/apps/details?id=com.example.two"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        grid.performItemClick(null, 2, 2);
        assertEquals(web.getDataString(), next(activity).getDataString());
    }

    @Test
    public void startAndRateButtons() throws Exception {
        StartActivity activity = startWithApps();
        // Start opens the language chooser, and rate opens the market page of the app's own
        // package.
        activity.findViewById(R.id.start).performClick();
        assertEquals(LanguageActivity.class.getName(), next(activity).getComponent().getClassName());
        activity.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=com.caltalia.schoolmaster", next(activity).getDataString());
    }
}
