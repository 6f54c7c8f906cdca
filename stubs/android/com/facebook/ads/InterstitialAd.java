/* Stand-in for the Facebook Audience Network ad SDK (an ad service, not rebuilt): no network, no real ads. */
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void loadAd() {
        NativeAd.reportLoaded(handler, listener, this);
    }

    /** Drops the listener and any load not yet reported. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    /** Shows the ad: a dialog holding the placeholder, closed with back. */
    public void show() {
        // The Audience Network SDK shows a full-screen ad and calls onInterstitialDismissed when
        // it closes; this dialog never calls onInterstitialDismissed.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(NativeAdView.placeholder(context, 300));
        dialog.show();
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
        }
    }
}
