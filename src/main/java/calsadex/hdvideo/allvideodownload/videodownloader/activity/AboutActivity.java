/*
 * Builds the about screen in code: a padded TextView shows the app name on one line and, on the
 * next, the installed version name read from the package manager when the screen is created.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import calsadex.hdvideo.allvideodownload.videodownloader.R;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the version line still shows, with an empty version.
            version = "";
        }
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(getString(R.string.app_name) + "\n" + getString(R.string.version, version));
        setContentView(text);
    }
}
