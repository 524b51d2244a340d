package calsadex.hdvideo.allvideodownload.videodownloader;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import calsadex.hdvideo.allvideodownload.videodownloader.utils.Const;
import stubserver.StubServer;

/**
 * Starts the stand-in server on a free loopback port, points the app's addresses at it, and
 * launches MainActivity as the program does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestBase {

    protected StubServer stub;
    protected MainActivity activity;

    @Before
    public void startStandIn() throws Exception {
        stub = new StubServer(Paths.get("stubs/server/videos.tsv"), 0, true);
        stub.start();
        Const.CONFIG_SERVER_URL = stub.baseUrl();
        Const.LOOKUP_SERVER_URL = stub.baseUrl();
        Const.VIMEO_PLAYER_BASE_URL = stub.baseUrl();
        Const.YOUTUBE_VIDEO_INFO_URL = stub.baseUrl() + "/get_video_info?video_id=";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopStandIn() {
        stub.stop();
    }

    /**
     * Launches MainActivity and waits for its config request to end.
     */
    protected MainActivity launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> !activity.progressDialog.isShowing());
        return activity;
    }

    /**
     * Runs the main looper until the condition holds, while the background threads answer.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Taps download and waits for the progress dialog that the tap shows to close.
     */
    protected void tapDownload() {
        activity.downloadFab.performClick();
        waitUntil(() -> !activity.progressDialog.isShowing());
    }

    protected static AlertDialog latestAlertDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog ? (AlertDialog) dialog : null;
    }
}
