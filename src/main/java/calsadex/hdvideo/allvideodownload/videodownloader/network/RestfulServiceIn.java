/*
 * Declares the Retrofit endpoints: a video config lookup by id, a video info lookup by page URL,
 * and a configuration fetch.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.network;

import calsadex.hdvideo.allvideodownload.videodownloader.model.ConfigDTO;
import calsadex.hdvideo.allvideodownload.videodownloader.network.dto.Result;
import calsadex.hdvideo.allvideodownload.videodownloader.network.dto.vimeo.VimeoDirectDTO;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface RestfulServiceIn {

    /**
     * Asynchronous form: Retrofit runs the request and reports the parsed body or error through
     * the callback.
     */
    @GET("/video/{id}/config")
    void getDirectLink(@Path("id") String id, Callback<VimeoDirectDTO> callback);

    /**
     * Synchronous form of the same call; it blocks the calling thread and returns the parsed body.
     */
    @GET("/video/{id}/config")
    VimeoDirectDTO getDirectLink(@Path("id") String id);

    /**
     * The page address is sent as the url query parameter.
     */
    @GET("/api/info")
    void getVideoInfo(@Query("url") String url, Callback<Result> callback);

    @GET("/getConfig")
    void getConfig(Callback<ConfigDTO> callback);

}
