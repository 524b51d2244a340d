/*
 * Builds a Retrofit RestAdapter for one endpoint, backed by OkHttp and wrapped in
 * ConnectivityAwareUrlClient so offline requests fail before any I/O.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.network;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class RestfulAdapter {
    private static RestAdapter restAdapter;

    public static RestAdapter getRestAdapter(String URL) {
        OkHttpClient client = new OkHttpClient();
        // Both timeouts are 6000 seconds, i.e. 100 minutes.
        client.setReadTimeout(6000L, TimeUnit.SECONDS);
        client.setConnectTimeout(6000L, TimeUnit.SECONDS);
        restAdapter = new RestAdapter.Builder().setEndpoint(URL)
                .setClient(new ConnectivityAwareUrlClient(new OkClient(client))).build();
        return restAdapter;
    }

}
