/*
 * Returns true only for a non-null string with at least one character; a string made only of
 * spaces also returns true.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.utils;

public class StringUtils {

    public static boolean isNotEmpty(String string) {
        return string != null && string.length() > 0;
    }
}
