/*
 * Lazily builds one process-wide ImageLoader on the first getInstance call and returns that same
 * loader afterwards. Its request queue is made from the application context, so the singleton does
 * not hold on to the activity that first asked for it.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the app, with an image loader over a small in-memory cache.
 */
public class CustomVolleyRequest {

    private static CustomVolleyRequest instance;

    private final ImageLoader imageLoader;

    private CustomVolleyRequest(Context context) {
        RequestQueue requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // An LruCache without a sizeOf override counts entries, so this keeps the 20 most
            // recently used bitmaps whatever their byte size.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * synchronized stops two threads from both seeing null and building two queues.
     */
    public static synchronized CustomVolleyRequest getInstance(Context context) {
        if (instance == null) {
            instance = new CustomVolleyRequest(context);
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
