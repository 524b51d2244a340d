package calsadex.hdvideo.allvideodownload.videodownloader.listener;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * What CustomChromeWebViewClient forwards from the web view.
 */
public interface ChromeClientListener {

    void onProgressChange(int progress);

    void onReceivedIcon(Bitmap icon);

    void onReceivedTitle(WebView view, String title);
}
