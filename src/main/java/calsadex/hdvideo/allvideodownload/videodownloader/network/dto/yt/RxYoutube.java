/*
 * Turns a YouTube video id into a list of FmtStreamMap objects. The callable requests the video
 * info endpoint on the io scheduler, and parseStreams decodes the form-encoded answer and then
 * splits its url_encoded_fmt_stream_map into one form per stream. The list or any thrown error is
 * delivered through MAIN_THREAD. parseDownloadUrl takes one of those streams and posts its final
 * URL to the main thread the same way.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.network.dto.yt;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import calsadex.hdvideo.allvideodownload.videodownloader.network.dto.yt.entity.FmtStreamMap;
import calsadex.hdvideo.allvideodownload.videodownloader.utils.Const;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Fetches a YouTube video's streams off the main thread and hands each result back on it.
 */
public class RxYoutube {

    /**
     * Each callback is posted through a Handler on the main looper, so onNext and onError may
     * touch views directly.
     */
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    });

    /**
     * onNext gets the video's streams in the order of its url_encoded_fmt_stream_map; an HTTP
     * error or an answer without streams goes to onError.
     */
    public static void fetchYoutube(final String videoId, Action1<List<FmtStreamMap>> onNext, Action1<Throwable> onError) {
        Observable.fromCallable(new Callable<List<FmtStreamMap>>() {
            @Override
            public List<FmtStreamMap> call() throws Exception {
                // The id is URL-encoded before it is appended, so characters such as & or spaces
                // cannot change the query.
                Request request = new Request.Builder().url(Const.YOUTUBE_VIDEO_INFO_URL + URLEncoder.encode(videoId, "UTF-8")).build();
                Response response = new OkHttpClient().newCall(request).execute();
                // A non-2xx status becomes an IOException, so onError gets it and onNext never
                // gets an empty list.
                if (!response.isSuccessful()) {
                    throw new IOException("Video info answered " + response.code());
                }
                return parseStreams(response.body().string());
            }
        }).subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD).subscribe(onNext, onError);
    }

    /**
     * The stream's URL, signed with its sig when it has one.
     */
    public static void parseDownloadUrl(FmtStreamMap stream, Action1<String> onNext) {
        // Example: url "…/a.mp4?x=1" with sig "abc" becomes "…/a.mp4?x=1&signature=abc"; a null or
        // empty sig leaves the url unchanged.
        String url = stream.sig == null || stream.sig.isEmpty() ? stream.url : stream.url + "&signature=" + stream.sig;
        // No work is done here, yet the result still goes through the main-thread post, so onNext
        // runs after this method returns.
        Observable.just(url).observeOn(MAIN_THREAD).subscribe(onNext);
    }

    private static List<FmtStreamMap> parseStreams(String videoInfo) throws IOException {
        // The answer is itself a form: the title and the stream map are values of top-level keys.
        Map<String, String> info = parseForm(videoInfo);
        String streamMap = info.get("url_encoded_fmt_stream_map");
        if (streamMap == null || streamMap.isEmpty()) {
            throw new IOException("The video info lists no streams");
        }
        List<FmtStreamMap> streams = new ArrayList<>();
        // Each comma-separated entry is its own form and is decoded separately; the list keeps the
        // entries in their order.
        for (String entry : streamMap.split(",")) {
            Map<String, String> fields = parseForm(entry);
            FmtStreamMap stream = new FmtStreamMap();
            // Every stream gets the video title from the outer form.
            stream.title = info.get("title");
            // Example: type "video/webm; codecs=vp8" gives mime "video/webm", and the next line
            // turns that into extension "webm".
            String mimeType = fields.get("type").split(";")[0];
            stream.extension = mimeType.substring(mimeType.indexOf('/') + 1).trim();
            stream.quality = fields.get("quality");
            stream.url = fields.get("url");
            stream.sig = fields.get("sig");
            streams.add(stream);
        }
        return streams;
    }

    private static Map<String, String> parseForm(String form) throws UnsupportedEncodingException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            // equals > 0 skips pairs without '=' and pairs with an empty key such as "=x"; a later
            // duplicate key overwrites the earlier value.
            if (equals > 0) {
                // Key and value are each decoded as UTF-8: + becomes a space and %XX escapes
                // become characters.
                fields.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return fields;
    }
}
