/*
 * Robolectric tests of the download path, from a loaded page to a queued DownloadManager request,
 * and of the receiver that registers finished files. Each test calls launch, loads a page, taps
 * download and reads the quality dialog. Helpers check the dialog's rows, tap one, and inspect the
 * single request recorded by the shadow DownloadManager. Expected media URLs all sit under
 * stub.baseUrl(), even for vimeo.com and youtube.com pages.
 */
package calsadex.hdvideo.allvideodownload.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Set;

import calsadex.hdvideo.allvideodownload.videodownloader.utils.Const;

public class DownloadTest extends StandInTestBase {

    @Test
    public void vimeoPageQueuesTheChosenQuality() {
        launch();
        // The channel-style path checks that id 100002 is found after extra path segments.
        activity.webView.loadUrl("https://vimeo.com/channels/staffpicks/100002");
        tapDownload();
        assertRows("380p(mp4)", "720p(mp4)");
        // Row 1 is 720p, so the request must point at the 720 file and be named with the video
        // title plus .mp4.
        tapRow(1);
        assertQueued(stub.baseUrl() + "/media/100002_720.mp4", "City Lights at Night.mp4");
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.downloading)));
    }

    @Test
    public void otherPageIsLookedUpAndQueued() {
        launch();
        // A page on none of the named sites is expected to be resolved by lookup, and its rows are
        // named after the media files.
        activity.webView.loadUrl(stub.baseUrl() + "/page/100001");
        tapDownload();
        assertRows("100001_240(mp4)", "100001_480(mp4)");
        tapRow(0);
        assertQueued(stub.baseUrl() + "/media/100001_240.mp4", "Mountain Trail.mp4");
    }

    @Test
    public void withoutConfigTheLookupAsksTheFallbackServer() {
        // Pointing the config request at a missing path makes the config fail, so the lookup can
        // only use the default server in Const.
        Const.CONFIG_SERVER_URL = stub.baseUrl() + "/missing";
        launch();
        // A null adapter confirms that no config was loaded before the lookup runs.
        assertNull(activity.searchAddress.getAdapter());
        activity.webView.loadUrl(stub.baseUrl() + "/page/100002");
        tapDownload();
        assertRows("100002_380(mp4)", "100002_720(mp4)");
    }

    @Test
    public void pageWithoutVideoIsNotSupported() {
        launch();
        // The server root has no video, so the page must be rejected with a toast and no quality
        // dialog.
        activity.webView.loadUrl(stub.baseUrl() + "/");
        tapDownload();
        assertEquals(activity.getString(R.string.not_support_this_page), ShadowToast.getTextOfLatestToast());
        assertNull(latestAlertDialog());
    }

    @Test
    public void dailymotionPageListsItsQualitiesInOrderAndQueuesOne() {
        launch();
        activity.webView.loadUrl(stub.baseUrl() + "/dailymotion/video/100001");
        tapDownload();
        // Rows appear in height order, 240 before 480, each made of the quality key and the
        // extension.
        assertRows("_240(mp4)", "_480(mp4)");
        tapRow(1);
        assertQueued(stub.baseUrl() + "/media/100001_480.mp4", "Mountain Trail.mp4");

        // An embedded player hands its config to buildPlayer instead.
        activity.webView.loadUrl(stub.baseUrl() + "/dailymotion/embed/video/100003");
        tapDownload();
        // The embedded player's config lists all four heights, and the rows must show them from
        // 240 up to 720.
        assertRows("_240(mp4)", "_380(mp4)", "_480(mp4)", "_720(mp4)");
    }

    @Test
    public void dailymotionPageWithoutPlayerConfigIsNotSupported() {
        launch();
        // Id 999 has no player config, which must lead to the same toast and no dialog.
        activity.webView.loadUrl(stub.baseUrl() + "/dailymotion/video/999");
        tapDownload();
        assertEquals(activity.getString(R.string.not_support_this_page), ShadowToast.getTextOfLatestToast());
        assertNull(latestAlertDialog());
    }

    @Test
    public void youtubePageQueuesASignedStream() {
        launch();
        // Here v follows another query parameter, so the id must be found after & as well as after
        // ?.
        activity.webView.loadUrl("https://m.youtube.com/watch?feature=share&v=100003");
        tapDownload();
        ListView list = latestAlertDialog().getListView();
        // Four streams are listed in stream-map order and labelled the way getStreamString formats
        // them.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("240p (mp4)", list.getAdapter().getItem(0));
        assertEquals("720p (mp4)", list.getAdapter().getItem(3));
        // Position 2 is the 480 stream; its queued URL must carry the &signature= suffix added by
        // parseDownloadUrl.
        list.performItemClick(null, 2, 2);
        // The URL reaches the download only after main-thread posts, so the test waits for the
        // request instead of checking at once.
        waitUntil(() -> downloads().getRequestCount() == 1);
        Uri uri = shadowOf(downloads().getRequest(0)).getUri();
        assertTrue(uri.toString(), uri.toString().startsWith(stub.baseUrl() + "/media/100003_480.mp4?source=youtube&signature="));
        assertEquals("Ocean Waves.mp4", shadowOf(downloads().getRequest(0)).getTitle());
    }

    @Test
    public void unknownYoutubeVideoClosesTheProgressOnly() {
        launch();
        // An unknown id makes the info fetch fail, which must only close the progress indicator
        // and open no dialog.
        activity.webView.loadUrl("https://www.youtube.com/watch?v=unknown");
        tapDownload();
        assertNull(latestAlertDialog());
    }

    @Test
    public void onlyASuccessfulDownloadIsScanned() {
        launch();
        File file = new File(activity.getExternalFilesDir(null), "clip.mp4");
        // Two downloads are queued under the app's external files directory: one marked successful
        // and one marked failed.
        long done = queue(file, DownloadManager.STATUS_SUCCESSFUL);
        long failed = queue(new File(activity.getExternalFilesDir(null), "broken.mp4"), DownloadManager.STATUS_FAILED);

        // The failed download is broadcast first, so any scan of it would be recorded before the
        // wait for the successful one ends.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, failed));
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, done));
        waitUntil(() -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        // The saved paths must contain exactly the successful file.
        assertEquals(Set.of(file.getPath()), ShadowMediaScannerConnection.getSavedPaths());
    }

    /**
     * Enqueues a real request and then sets its status on the shadow, so the receiver's status
     * check sees that value for the returned id.
     */
    private long queue(File file, int status) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(stub.baseUrl() + "/media/100001_240.mp4"));
        request.setDestinationUri(Uri.fromFile(file));
        long id = activity.getSystemService(DownloadManager.class).enqueue(request);
        shadowOf(request).setStatus(status);
        return id;
    }

    private static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /**
     * Checks the latest dialog's row count and each row's text, building every row through the
     * adapter so rows not yet laid out are checked too.
     */
    private void assertRows(String... rows) {
        AlertDialog dialog = latestAlertDialog();
        ListView list = dialog.getListView();
        assertEquals(rows.length, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            assertEquals(rows[i], row.getText().toString());
        }
    }

    private void tapRow(int position) {
        ListView list = latestAlertDialog().getListView();
        // The list lays out its rows later, so the tap waits until a child exists at that
        // position.
        waitUntil(() -> list.getChildCount() > position);
        // performItemClick fires the dialog's item listener the way a real tap would.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /**
     * Expects exactly one request, with the given URL and title and a destination ending in
     * /Download/ followed by the title.
     */
    private void assertQueued(String url, String title) {
        assertEquals(1, downloads().getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(0));
        assertEquals(url, request.getUri().toString());
        assertEquals(title, request.getTitle().toString());
        assertTrue(request.getDestination().toString().endsWith("/Download/" + title));
    }
}
