/*
 * Gson wrapper for the video info endpoint's response, whose top-level info object is mapped onto
 * VideoInfo.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.network.dto;

import com.google.gson.annotations.SerializedName;

import calsadex.hdvideo.allvideodownload.videodownloader.network.dto.vimeo.VideoInfo;

public class Result {

    @SerializedName("info")
    private VideoInfo videoInfo;

    public Result() {
        super();
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

}
