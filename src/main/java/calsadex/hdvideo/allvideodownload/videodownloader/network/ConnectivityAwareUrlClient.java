/*
 * Wraps another Retrofit client so each request first checks ConnectivityReceiver's connection
 * state and, when offline, throws NoConnectException instead of reaching the wrapped client.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.network;

import android.util.Log;

import java.io.IOException;

import retrofit.client.Client;
import retrofit.client.Request;
import retrofit.client.Response;

public class ConnectivityAwareUrlClient implements Client {

    /**
     * Performs the real request once connectivity is confirmed.
     */
    Client delegate;

    public ConnectivityAwareUrlClient(Client delegate) {
        this.delegate = delegate;
    }

    @Override
    public Response execute(Request request) throws IOException {
        // Fail fast when there is no network connection
        if (!ConnectivityReceiver.isConnected()) {
            Log.e("dev dai ca", "deo co mang dau");
            // Thrown as an IOException, so it reaches Retrofit's normal error path.
            throw new NoConnectException();
        }
        return delegate.execute(request);
    }

}
