// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: an ad is ready as soon as it
// is loaded and shows a blank placeholder, so that the app's listener runs.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class InterstitialAd {

    private final Context context;
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * A blank dialog stands for the ad until it is closed; the ad must then be loaded again.
     */
    public void show() {
        loaded = false;
        Dialog dialog = new Dialog(context);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                listener.onAdClosed();
            }
        });
        dialog.show();
        listener.onAdOpened();
    }
}
