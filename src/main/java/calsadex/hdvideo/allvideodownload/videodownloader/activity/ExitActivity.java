/*
 * Shows a list of apps read from a bundled JSON resource, with two buttons: one closes this task's
 * activities and the other opens MainActivity again and closes this screen. readApps runs once in
 * onCreate, and its array goes straight to AppList_Adp.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import calsadex.hdvideo.allvideodownload.videodownloader.MainActivity;
import calsadex.hdvideo.allvideodownload.videodownloader.R;
import calsadex.hdvideo.allvideodownload.videodownloader.adapter.AppList_Adp;

/**
 * The screen back leads to: the apps list, a button back to browsing and one that leaves.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        ((ListView) findViewById(R.id.app_list)).setAdapter(new AppList_Adp(this, readApps()));
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity, so the app closes instead of going back to the browser.
                finishAffinity();
            }
        });
        findViewById(R.id.back_to_browser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ExitActivity.this, MainActivity.class));
                // Finishing this screen means pressing back in MainActivity does not come back
                // here.
                finish();
            }
        });
    }

    private JSONArray readApps() {
        try (InputStream in = getResources().openRawResource(R.raw.apps)) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // resource as one token for the JSON parser.
            return new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            // A read or parse failure gives an empty array, so the list shows no apps and the
            // screen still opens.
            return new JSONArray();
        }
    }
}
