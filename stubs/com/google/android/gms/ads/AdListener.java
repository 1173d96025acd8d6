/*
 * Stand-in for Google Mobile Ads (not served here, and no ad network is reached): the callbacks
 * of an ad. With no network, the only one that comes is onAdFailedToLoad with no fill.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
