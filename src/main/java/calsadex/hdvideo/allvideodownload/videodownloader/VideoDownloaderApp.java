package calsadex.hdvideo.allvideodownload.videodownloader;

import android.app.Application;

/**
 * Holds the application context for the classes that have none of their own, such as
 * ConnectivityReceiver.
 */
public class VideoDownloaderApp extends Application {

    private static VideoDownloaderApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static VideoDownloaderApp getInstance() {
        return instance;
    }
}
