/*
 * Robolectric tests of the browser screen, driving MainActivity through its fields: the address
 * bar and its suggestions, reload, the installed WebView clients, the progress bar, the swipe
 * layout and the download button. Each test calls launch first. The config comes from the server
 * behind stub, and its three suggested sites fill the adapter unless that server has been stopped.
 */
package calsadex.hdvideo.allvideodownload.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.Filter;
import android.widget.LinearLayout;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.List;

import calsadex.hdvideo.allvideodownload.videodownloader.db.SugguestSite;

public class MainActivityTest extends StandInTestBase {

    @Test
    public void startSuggestsTheConfigSites() {
        launch();
        // The served config lists three sites with Mountain Trail first; one view is also expected
        // in the native ad container.
        assertEquals(3, activity.suggestAdapter.getCount());
        assertEquals("Mountain Trail", activity.suggestAdapter.getItem(0).getName());
        assertEquals(stub.baseUrl() + "/page/100001", activity.suggestAdapter.getItem(0).getUrl());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.fb_native_ad_container)).getChildCount());
    }

    @Test
    public void failedConfigSuggestsNothing() {
        // Stopping the server before launch makes the config request fail.
        stub.stop();
        launch();
        // A failed config leaves the address bar with no adapter at all, not an empty one.
        assertNull(activity.searchAddress.getAdapter());
    }

    @Test
    public void enterLoadsTheValidatedUrl() {
        launch();
        activity.searchAddress.setText("example.com/clip");
        activity.searchAddress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("http://example.com/clip", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void reloadLoadsTheBarTextWithoutAPageAndReloadsAPage() {
        launch();
        activity.searchAddress.setText("https://example.com/");
        // With no page loaded yet, the reload button loads the bar text and does not call reload.
        activity.reloadButton.performClick();
        assertEquals("https://example.com/", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(0, shadowOf(activity.webView).getReloadInvocations());

        // Swipe-to-refresh reloads the current page.
        activity.onRefresh();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
    }

    @Test
    public void typingFiltersSuggestionsByUrlAndAPickLoadsIt() throws Exception {
        launch();
        activity.searchAddress.requestFocus();
        activity.searchAddress.setText("100002");
        // Filtering runs on a worker thread, so the test waits for the count; the text 100002
        // matches only one site's URL.
        waitUntil(() -> activity.suggestAdapter.getCount() == 1);
        assertEquals("City Lights at Night", activity.suggestAdapter.getItem(0).getName());

        // Picking row 0 loads that site's URL in the web view.
        activity.searchAddress.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals(stub.baseUrl() + "/page/100002", shadowOf(activity.webView).getLastLoadedUrl());

        // A filtering pass on the worker thread leaves the results that an earlier one handed on.
        Method perform = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        perform.setAccessible(true);
        Filter filter = activity.suggestAdapter.getFilter();
        // performFiltering is protected, so reflection calls it directly to get a results object
        // without publishing it to the adapter.
        Object results = perform.invoke(filter, "100001");
        List<?> first = (List<?>) results.getClass().getField("values").get(results);
        perform.invoke(filter, "100003");
        // If the passes reused one list, first would now hold the 100003 match instead of Mountain
        // Trail.
        assertEquals(1, first.size());
        assertEquals("Mountain Trail", ((SugguestSite) first.get(0)).getName());
    }

    @Test
    public void webViewEventsReachTheBarAndTheProgress() {
        launch();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();

        // Returning true means the activity loads the link itself and shows it in the bar.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://example.com/link"));
        assertEquals("https://example.com/link", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("https://example.com/link", activity.searchAddress.getText().toString());

        // A page start also writes its URL into the bar.
        client.onPageStarted(activity.webView, "https://example.com/started", null);
        assertEquals("https://example.com/started", activity.searchAddress.getText().toString());

        // Progress below 100 shows the progress bar, and 100 hides it, matching
        // AnimatedProgressBar.setProgress.
        chrome.onProgressChanged(activity.webView, 40);
        assertEquals(View.VISIBLE, activity.progressView.getVisibility());
        chrome.onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, activity.progressView.getVisibility());

        // A received favicon becomes the bar's left compound drawable.
        chrome.onReceivedIcon(activity.webView, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        assertNotNull(activity.searchAddress.getCompoundDrawables()[0]);

        activity.swipeLayout.setRefreshing(true);
        // Finishing a page stops the swipe layout's refresh spinner.
        client.onPageFinished(activity.webView, "https://example.com/started");
        assertFalse(activity.swipeLayout.isRefreshing());
    }

    @Test
    public void downloadTapsAlternateTheInterstitials() {
        launch();
        // Each download tap flips useAdmobNext, so the two interstitial sources alternate.
        activity.downloadFab.performClick();
        assertTrue(activity.useAdmobNext);
        activity.downloadFab.performClick();
        assertFalse(activity.useAdmobNext);
    }
}
