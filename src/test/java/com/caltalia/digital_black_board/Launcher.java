package com.caltalia.digital_black_board;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import applist.AppListServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: Robolectric is its host. Serves the sample app list on loopback, starts the
 * manifest's launcher activity, prints what the start screen lists and writes target/start.png.
 * Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        AppListServer server = new AppListServer(0, packageName, StartActivity.contactEmail, AppListServer.sampleData());
        server.start();
        StartActivity.apiUrl = server.apiUrl();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        GridView grid = activity.findViewById(com.caltalia.schoolmaster.R.id.app_list);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (iconsShown(grid)) break;
        }
        System.out.println("Icons shown: " + iconsShown(grid));
        System.out.println("Start screen (" + launcher.getSimpleName() + ") lists:");
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(com.caltalia.schoolmaster.R.id.title);
            System.out.println("  " + title.getText());
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
        server.stop();
    }

    private static boolean iconsShown(GridView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            android.widget.ImageView icon = grid.getChildAt(i).findViewById(com.caltalia.schoolmaster.R.id.thumbnail);
            if (icon.getDrawable() == null) return false;
        }
        return grid.getChildCount() > 0;
    }
}
