package calsadex.hdvideo.allvideodownload.videodownloader.network.dto.yt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YTUtils {

    private static final Pattern VIDEO_ID = Pattern.compile("(?:youtu\\.be/|/embed/|[?&]v=)([\\w-]+)");

    /**
     * The video id of a YouTube page URL (watch?v=, youtu.be/ or /embed/ forms), or an empty
     * string when the URL has none.
     */
    public static String extractVideoId(String url) {
        Matcher matcher = VIDEO_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : "";
    }
}
