/*
 * Exercises the homework library and the single-homework viewer against real files in the app
 * folder. homework() writes a small JPEG so the screens have something to list and decode. row()
 * builds a grid cell straight from the adapter, whose buttons act on the file at that position.
 * Deletion is checked both on disk and in the adapter count, and the toast duration distinguishes
 * success from failure.
 */
package com.caltalia.digital_black_board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.caltalia.schoolmaster.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomeworkTest extends AppTest {

    private static File homework(String name) throws IOException {
        File file = new File(appFolder(), name);
        // The app folder need not exist in a fresh environment, so it is created first.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40 by 40 bitmap is enough, since only a decodable image file is needed.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static View row(HomeWorkActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.homework_list);
        // A null convertView forces a freshly built cell, even for a position the grid has not
        // laid out.
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void libraryListsDeletesSharesAndOpensHomework() throws Exception {
        File first = homework("1.jpeg");
        homework("2.jpeg");
        HomeWorkActivity activity = start(HomeWorkActivity.class);
        GridView grid = activity.findViewById(R.id.homework_list);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.no_homework_found_text).getVisibility());

        // The activity decides the list order, so the row for 1.jpeg is located through its paths
        // field instead of assuming position 0.
        View row = row(activity, activity.paths.indexOf(first.getAbsolutePath()));
        row.findViewById(R.id.share_hw).performClick();
        Intent share = chosen(next(activity));
        assertEquals("file://" + first.getAbsolutePath(), share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        row.findViewById(R.id.share_w_hw).performClick();
        assertEquals("com.whatsapp", chosen(next(activity)).getPackage());
        row.performClick();
        // Tapping the row opens the viewer with the path in the image_url extra, the same extra
        // used to start ViewHomeWorkActivity below.
        assertEquals(first.getAbsolutePath(), next(activity).getStringExtra("image_url"));

        row.findViewById(R.id.delete_hw).performClick();
        assertFalse(first.exists());
        assertEquals(1, grid.getAdapter().getCount());
        // A short toast marks a successful delete, while the failed-delete test expects a long
        // one.
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void emptyFolderAndFailedDelete() throws Exception {
        HomeWorkActivity empty = start(HomeWorkActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_homework_found_text).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.homework_list).getVisibility());

        // A folder with a file inside is listed as an entry, but its delete fails. It therefore
        // stays on disk and in paths, and the toast is long.
        File folder = new File(appFolder(), "kept");
        folder.mkdirs();
        new File(folder, "inside").createNewFile();
        HomeWorkActivity activity = start(HomeWorkActivity.class);
        row(activity, 0).findViewById(R.id.delete_hw).performClick();
        assertTrue(folder.exists());
        assertEquals(1, activity.paths.size());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void viewingOneHomework() throws Exception {
        File file = homework("3.jpeg");
        Intent open = new Intent().putExtra("image_url", file.getAbsolutePath());
        ViewHomeWorkActivity activity = Robolectric.buildActivity(ViewHomeWorkActivity.class, open).setup().get();
        ImageView image = activity.findViewById(R.id.homework_image);
        // The image is set asynchronously, so the test pumps the looper until a drawable appears
        // or five seconds pass.
        waitFor(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());

        shadowOf(activity).clickMenuItem(R.id.share);
        assertEquals("file://" + file.getAbsolutePath(), chosen(next(activity)).getParcelableExtra(Intent.EXTRA_STREAM).toString());
        shadowOf(activity).clickMenuItem(R.id.whatsapp_share);
        assertEquals("com.whatsapp", chosen(next(activity)).getPackage());
        shadowOf(activity).clickMenuItem(R.id.contact_us);
        assertEquals("mailto:" + StartActivity.contactEmail, chosen(next(activity)).getDataString());
        shadowOf(activity).clickMenuItem(R.id.settings);
        assertEquals(SettingsActivity.class.getName(), next(activity).getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.delete);
        assertFalse(file.exists());
        // Deleting from the viewer removes the file and confirms with this fixed text.
        assertEquals("Homework has been deleted successfully", ShadowToast.getTextOfLatestToast());
    }
}
