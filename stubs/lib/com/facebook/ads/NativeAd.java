// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: ads load at once
// and show a blank placeholder, so that the app's listeners run.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {

    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        listener.onAdLoaded(this);
    }
}
