/*
 * Shows one homework image and offers menu actions on it. The path arrives as the "image_url"
 * extra and is kept in imagePath, which Glide loads in onCreate and which the delete and share
 * actions later reuse as a file path. Share, rate and feedback go to AppShareHelper; delete
 * removes the file and reports the result in a toast; the two share items build the same send
 * intent, one narrowed to a single messaging package.
 */
package com.caltalia.digital_black_board;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.caltalia.digital_black_board.util.AppShareHelper;
import com.caltalia.schoolmaster.R;

import java.io.File;

public class ViewHomeWorkActivity extends AppCompatActivity
{
    ImageView imageView;
    String imagePath;
    AppShareHelper actions;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_home_work);

        actions = new AppShareHelper(ViewHomeWorkActivity.this);

        getSupportActionBar().setTitle("Homework");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Used both as a Glide load source and, for delete and share, as a local file path, so it
        // needs to be a plain filesystem path.
        imagePath = getIntent().getStringExtra("image_url");
        imageView = findViewById(R.id.homework_image);

        Glide.with(ViewHomeWorkActivity.this).load(imagePath).into(imageView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.homework_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The up arrow behaves like the back button.
                onBackPressed();
                break;

            case R.id.share_app:
                actions.shareApp();
                break;

            case R.id.rate_app:
                actions.rateApp();
                break;

            case R.id.contact_us:
                actions.sendFeedbackEmail(getString(R.string.mail_body));
                break;

            case R.id.delete:
                deleteHomework();
                break;

            case R.id.share:
                shareHomework(false);
                break;

            case R.id.whatsapp_share:
                shareHomework(true);
                break;

            case R.id.settings:
                Intent settings = new Intent(ViewHomeWorkActivity.this, SettingsActivity.class);
                startActivity(settings);
                break;

            default:
                // Unhandled ids go to the superclass; every handled case falls through to return
                // true.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void deleteHomework()
    {
        File homeWorkImg = new File(imagePath);
        // File.delete returns false rather than throwing when the file is missing or cannot be
        // removed; the screen stays open either way.
        boolean deleted = homeWorkImg.delete();
        String toastText; int toastDuration = Toast.LENGTH_SHORT;

        if(deleted)
        {
            toastText = "Homework has been deleted successfully";
        }
        else
        {
            toastText = "Opps, Error while deleting the Homework, Please try again";
            toastDuration = Toast.LENGTH_LONG;
        }

        Toast.makeText(ViewHomeWorkActivity.this, toastText, toastDuration).show();
    }

    private void shareHomework(Boolean onlyWhatsapp)
    {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        Uri uri = Uri.parse("file://"+imagePath);

        if(onlyWhatsapp)
            share.setPackage("com.whatsapp");

        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, "Hey check out ❤ *\"" + getString(R.string.app_name)+"\"* ❤ app at: \n"+actions.getPlayStoreLink());
        // The chooser wraps the intent so the user picks a target each time.
        startActivity(Intent.createChooser(share, "Share home work via"));
    }
}
