/* Stand-in for the Facebook Audience Network ad SDK (an ad service, not rebuilt): no network, no real ads. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd implements Ad {
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void c() {
        reportLoaded(listener, this);
    }

    /** Tells the listener, if any, from the main looper that the ad has loaded. */
    static void reportLoaded(final AdListener listener, final Ad ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(ad);
                }
            }
        });
    }
}
