package calsadex.hdvideo.allvideodownload.videodownloader.network.dto.vimeo;

/**
 * One progressive file of the player config, such as quality "720p" and its direct URL.
 */
public class VimeoDirectProgressiveDTO {

    private String quality;
    private String url;

    public VimeoDirectProgressiveDTO() {
    }

    public String getQuality() {
        return quality;
    }

    public String getUrl() {
        return url;
    }
}
