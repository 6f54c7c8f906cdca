/* Stand-in for the Facebook Audience Network ad SDK (an ad service, not rebuilt): no network, no real ads. */
package com.facebook.ads;

public interface AdListener {
    /** The ad has loaded. */
    void a(Ad ad);

    /** The ad was clicked. */
    void b(Ad ad);

    /** The ad was seen. */
    void c(Ad ad);

    void onError(Ad ad, AdError adError);
}
