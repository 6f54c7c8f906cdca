/*
 * The order of steps matters. The server must be listening and StartActivity.apiUrl set before the
 * launcher activity starts, because the start screen requests its list while starting. The screen
 * is rendered only after every visible grid cell shows an icon or the five-second wait runs out.
 */
package com.caltalia.digital_black_board;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import applist.AppListServer;

import com.caltalia.schoolmaster.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: Robolectric is its host. Serves the sample app list on loopback, starts the
 * manifest's launcher activity, prints what the start screen lists and writes target/start.png.
 * Run with: mvn -q test -Dtest=Launcher
 */
public class Launcher extends AppTest {
    @Test
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // Port 0 is passed, and the URL to use is read back from apiUrl() rather than built here.
        AppListServer server = new AppListServer(0, packageName, StartActivity.contactEmail, AppListServer.sampleData());
        server.start();
        StartActivity.apiUrl = server.apiUrl();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        // The class comes from the manifest's launch intent, so changing the launcher activity
        // changes what this run starts.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        GridView grid = activity.findViewById(R.id.app_list);
        // waitFor gives up silently after five seconds, so the printed flag shows whether the
        // icons actually arrived.
        waitFor(() -> iconsShown(grid));
        System.out.println("Icons shown: " + iconsShown(grid));
        System.out.println("Start screen (" + launcher.getSimpleName() + ") lists:");
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.title);
            System.out.println("  " + title.getText());
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory, which is the project root when
        // run through mvn.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
        server.stop();
    }

    private static boolean iconsShown(GridView grid) {
        // Returns true only when there is at least one cell and every laid-out cell has a
        // thumbnail drawable. An empty grid counts as not ready.
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView icon = grid.getChildAt(i).findViewById(R.id.thumbnail);
            if (icon.getDrawable() == null) return false;
        }
        return grid.getChildCount() > 0;
    }
}
