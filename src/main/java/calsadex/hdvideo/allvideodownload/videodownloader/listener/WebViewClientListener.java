/*
 * Callbacks for each navigation stage: a URL about to load, a page that started (with its
 * favicon), and a page that finished.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.listener;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * What CustomWebViewCilent forwards from the web view.
 */
public interface WebViewClientListener {

    void pageLoading(WebView view, String url);

    void pageStarted(WebView view, String url, Bitmap favicon);

    void pageFinished(WebView view, String url);
}
