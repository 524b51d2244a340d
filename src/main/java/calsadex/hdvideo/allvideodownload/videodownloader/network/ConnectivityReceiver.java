/*
 * Answers a one-off connectivity check through the application instance stored by
 * VideoDownloaderApp.onCreate, so callers need no Context. It returns false when there is no
 * active network or when that network is not connected.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import calsadex.hdvideo.allvideodownload.videodownloader.VideoDownloaderApp;

/**
 * Tells whether the device has a connected network right now.
 */
public class ConnectivityReceiver {

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) VideoDownloaderApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
