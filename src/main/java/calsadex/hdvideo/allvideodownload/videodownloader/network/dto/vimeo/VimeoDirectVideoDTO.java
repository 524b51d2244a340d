/*
 * Holds the video object's title, which VideoInfo copies as the video title.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.network.dto.vimeo;

public class VimeoDirectVideoDTO {

    private String title;

    public VimeoDirectVideoDTO() {
    }

    public String getTitle() {
        return title;
    }
}
