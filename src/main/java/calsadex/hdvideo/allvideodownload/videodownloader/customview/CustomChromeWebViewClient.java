/*
 * Forwards page progress, favicon and title events from a WebView to a ChromeClientListener,
 * namely the MainActivity passed to setChromeClientListener. While no listener is set, each
 * forwarding method returns without doing anything.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.customview;

import android.graphics.Bitmap;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import calsadex.hdvideo.allvideodownload.videodownloader.MainActivity;
import calsadex.hdvideo.allvideodownload.videodownloader.listener.ChromeClientListener;

public class CustomChromeWebViewClient extends WebChromeClient
{
	private ChromeClientListener listener;

	/**
	 * The parameter type is MainActivity rather than the interface, so only that activity can
	 * receive these events.
	 */
	public void setChromeClientListener(MainActivity activity)
	{
		this.listener = activity;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
							   JsResult result)
	{
		// Confirm dialogs keep the default WebChromeClient behaviour.
		return super.onJsConfirm(view, url, message, result);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress)
	{
		if (listener == null) return;
		listener.onProgressChange(newProgress);
	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap icon)
	{
		super.onReceivedIcon(view, icon);

		if (listener == null) return;

		listener.onReceivedIcon(icon);
	}

	@Override
	public void onReceivedTitle(WebView view, String title)
	{
		super.onReceivedTitle(view, title);

		if (listener == null) return;

		listener.onReceivedTitle(view, title);
	}

}
