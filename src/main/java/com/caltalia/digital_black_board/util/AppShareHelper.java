/*
 * Builds the intents behind the menus' share, rate and feedback entries from one Context, using
 * the package name for both the store links and the shared text. Each method starts its activity
 * at once through that Context, so the Context must be able to start activities. rateApp tries the
 * market: scheme first and falls back to the web store page.
 */
package com.caltalia.digital_black_board.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.caltalia.digital_black_board.StartActivity;
import com.caltalia.schoolmaster.R;

/**
 * Sharing, rating and feedback actions of the app's menus.
 */
public class AppShareHelper {

    private Context context;

    public AppShareHelper(Context context) {
        this.context = context;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getPlayStoreLink() {
        return "https://play.google.com/store/apps/details?id=" + getPackageName();
    }

    public void rateApp() {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        // These flags keep the store page out of the back stack and open it as a separate document
        // task. StartScreenTest expects the same combination when an app in the start screen's
        // list is tapped.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // This is reached only when no installed app handles market: links, and this fallback
            // intent carries no flags.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getPlayStoreLink())));
        }
    }

    public void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, "Hey check out \u2764 *\"" + context.getString(R.string.app_name)
                + "\"* \u2764 app at: \n" + getPlayStoreLink());
        // The chooser makes the user pick a target app each time. Tests read the wrapped send
        // intent back through EXTRA_INTENT.
        context.startActivity(Intent.createChooser(share, "Share app via"));
    }

    public void sendFeedbackEmail(String body) {
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + StartActivity.contactEmail));
        email.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        email.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(email, "Send feedback via"));
    }
}
