/*
 * Builds the policy screen in code: the policy string sits in a padded TextView, wrapped in a
 * ScrollView so text longer than the screen can be scrolled.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ScrollView;
import android.widget.TextView;

import calsadex.hdvideo.allvideodownload.videodownloader.R;

/**
 * Shows the privacy policy.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(R.string.privacy_policy_text);
        // Without the ScrollView, a long policy would be cut off at the bottom edge.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
