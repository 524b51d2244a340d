package calsadex.hdvideo.allvideodownload.videodownloader.network.dto.vimeo;

import com.google.gson.annotations.SerializedName;

/**
 * Root of the Vimeo player config. Only its request and video objects are read.
 */
public class VimeoDirectDTO {

    @SerializedName("request")
    private VimeoDirectRequestDTO request;

    @SerializedName("video")
    private VimeoDirectVideoDTO video;

    public VimeoDirectDTO() {
    }

    public VimeoDirectRequestDTO getRequest() {
        return request;
    }

    public VimeoDirectVideoDTO getVideo() {
        return video;
    }
}
