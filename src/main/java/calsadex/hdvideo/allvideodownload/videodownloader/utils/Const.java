package calsadex.hdvideo.allvideodownload.videodownloader.utils;

/**
 * Constants, and the outside addresses as fields that a run may point elsewhere.
 */
public class Const {

    public static final String FORMAT_HTTP = "http";
    public static final String FORMAT_HTTPS = "https";
    public static final String FORMAT_MP4 = "mp4";

    public static String VIMEO_PLAYER_BASE_URL = "https://player.vimeo.com";

    /**
     * The video id is appended to this address.
     */
    public static String YOUTUBE_VIDEO_INFO_URL = "https://www.youtube.com/get_video_info?video_id=";

    /**
     * The lookup server asked when the config names none.
     */
    public static String LOOKUP_SERVER_URL = "http://203.0.113.10:8090";

    /**
     * When set, getConfig asks this server instead of its built-in one.
     */
    public static String CONFIG_SERVER_URL = null;
}
