package com.google.android.gms.ads;

/**
 * Stand-in for the ad events' listener; each event does nothing unless overridden.
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
