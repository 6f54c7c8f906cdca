/* Stand-in for the Facebook Audience Network ad SDK (an ad service, not rebuilt): no network, no real ads. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    /** The interstitial was shown. */
    void d(Ad ad);

    /** The interstitial was dismissed. */
    void e(Ad ad);
}
