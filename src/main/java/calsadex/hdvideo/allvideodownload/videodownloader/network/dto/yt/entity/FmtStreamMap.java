package calsadex.hdvideo.allvideodownload.videodownloader.network.dto.yt.entity;

/**
 * One stream of a YouTube video, as an entry of its url_encoded_fmt_stream_map describes it.
 */
public class FmtStreamMap {

    public String title;
    /**
     * From the stream's type: "video/mp4; codecs=..." gives "mp4".
     */
    public String extension;
    public String quality;
    public String url;
    public String sig;

    public FmtStreamMap() {
    }

    /**
     * The stream's line in the quality dialog, e.g. "hd720 (mp4)".
     */
    public String getStreamString() {
        return quality + " (" + extension + ")";
    }
}
