// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: an ad is ready as soon as it
// is loaded and shows a blank placeholder, so that the app's listener runs.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
