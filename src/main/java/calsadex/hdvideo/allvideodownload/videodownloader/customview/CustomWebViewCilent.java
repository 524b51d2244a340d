/*
 * Relays navigation requests and page start and finish events from a WebView to the MainActivity
 * registered through setWebClientListener.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.customview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import calsadex.hdvideo.allvideodownload.videodownloader.MainActivity;
import calsadex.hdvideo.allvideodownload.videodownloader.listener.WebViewClientListener;

public  class CustomWebViewCilent extends WebViewClient {
    WebViewClientListener listener;

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Without a listener, returning false lets the WebView load the URL itself. With one,
        // returning true stops the WebView from loading it, so the listener's pageLoading has to
        // do any loading.
        if (listener == null) {
            return false;
        }
        listener.pageLoading(view, url);
        return true;

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The listener is told about page start and finish only after the default handling has
        // run.
        super.onPageStarted(view, url, favicon);
        if (listener != null) {
            listener.pageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener != null)
            listener.pageFinished(view, url);

    }

    public void setWebClientListener(MainActivity activity) {
        this.listener = activity;
    }


}
