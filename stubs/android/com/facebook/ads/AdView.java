/* Stand-in for the Facebook Audience Network ad SDK (an ad service, not rebuilt): no network, no real ads. */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdView extends LinearLayout implements Ad {
    private final AdSize size;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.size = size;
    }

    /** Loads the banner: shows the placeholder. */
    public void loadAd() {
        // Adds the gray placeholder at once; the SDK fetches a banner over the network instead.
        addView(NativeAdView.placeholder(getContext(), size.height));
    }

    /** Destroys the banner. */
    public void destroy() {
        removeAllViews();
    }
}
