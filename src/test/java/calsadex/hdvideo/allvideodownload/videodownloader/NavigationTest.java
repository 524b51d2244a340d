package calsadex.hdvideo.allvideodownload.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import calsadex.hdvideo.allvideodownload.videodownloader.activity.AboutActivity;
import calsadex.hdvideo.allvideodownload.videodownloader.activity.ExitActivity;
import calsadex.hdvideo.allvideodownload.videodownloader.activity.PrivacyPolicyActivity;
import calsadex.hdvideo.allvideodownload.videodownloader.adapter.SugguestAdapter;
import calsadex.hdvideo.allvideodownload.videodownloader.event.LoadUrlEvent;

public class NavigationTest extends StandInTestBase {

    @Test
    public void backClosesTheDrawerFirstThenOpensTheExitScreen() {
        launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Robolectric draws no frames, so the drawer's closing slide never settles by itself.
        drawer.closeDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        Intent exit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        ExitActivity exitActivity = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        ListView apps = exitActivity.findViewById(R.id.app_list);
        assertEquals(2, apps.getAdapter().getCount());
        TextView first = apps.getAdapter().getView(0, null, apps).findViewById(R.id.textView);
        assertEquals("HD Video Downloader", first.getText().toString());
    }

    @Test
    public void eachDrawerItemStartsItsScreen() {
        launch();
        assertEquals(AboutActivity.class.getName(), select(R.id.about_us).getComponent().getClassName());
        assertEquals(PrivacyPolicyActivity.class.getName(), select(R.id.privacy_policy).getComponent().getClassName());
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, select(R.id.nav_folder).getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), select(R.id.nav_rate).getDataString());
        assertEquals(Intent.ACTION_CHOOSER, select(R.id.nav_share).getAction());
        assertEquals(MainActivity.class.getName(), select(R.id.nav_home).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutAndPrivacyShowTheirText() {
        TextView about = (TextView) content(Robolectric.buildActivity(AboutActivity.class).setup().get());
        assertEquals("HD Video Downloader\nVersion 1.0", about.getText().toString());

        ViewGroup privacy = (ViewGroup) content(Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.privacy_policy_text),
                ((TextView) privacy.getChildAt(0)).getText().toString());
    }

    @Test
    public void storagePermissionIsAskedAndItsResultToasted() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(activity.getString(R.string.chose_file_again), ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.not_have_permission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadUrlEventLoadsItsSite() {
        launch();
        activity.onEventMainThread(new LoadUrlEvent(activity.suggestAdapter.getItem(2)));
        assertEquals(stub.baseUrl() + "/page/100003", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void sugguestAdapterFiltersItsStringsCaseInsensitively() {
        SugguestAdapter adapter = new SugguestAdapter(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
                android.R.id.text1, Arrays.asList("Vimeo", "YouTube", "Dailymotion"));
        adapter.getFilter().filter("I");
        waitUntil(() -> adapter.getCount() == 2);
        assertEquals("Vimeo", adapter.getItem(0));
        assertEquals("Dailymotion", adapter.getItem(1));
        adapter.getFilter().filter("");
        waitUntil(() -> adapter.getCount() == 3);
    }

    private Intent select(int itemId) {
        activity.navView.getMenu().performIdentifierAction(itemId, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static android.view.View content(android.app.Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
