// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: an ad is ready as soon as it
// is loaded and shows a blank placeholder, so that the app's listener runs.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
