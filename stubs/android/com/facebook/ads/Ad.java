/* Stand-in for the Facebook Audience Network ad SDK (an ad service, not rebuilt): no network, no real ads. */
package com.facebook.ads;

public interface Ad {
}
