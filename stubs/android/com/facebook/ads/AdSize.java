/* Stand-in for the Facebook Audience Network ad SDK (an ad service, not rebuilt): no network, no real ads. */
package com.facebook.ads;

public class AdSize {
    /** The 50dp high banner. */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
