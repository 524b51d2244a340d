package calsadex.hdvideo.allvideodownload.videodownloader.network.dto.vimeo;

import java.util.List;

import calsadex.hdvideo.allvideodownload.videodownloader.network.dto.Format;

/**
 * A video's title and its downloadable formats.
 */
public class VideoInfo {

    private String title;

    private List<Format> format;

    public VideoInfo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Format> getFormat() {
        return format;
    }

    public void setFormat(List<Format> format) {
        this.format = format;
    }

    /**
     * The video's title and its progressive files, in the order the player config lists them.
     */
    public static VideoInfo convertFromVimeoDirectDTO(VimeoDirectDTO vimeoDirectDTO) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setTitle(vimeoDirectDTO.getVideo().getTitle());
        videoInfo.setFormat(Format.convertFromVimeoDTO(vimeoDirectDTO.getRequest().getFiles().getProgressive()));
        return videoInfo;
    }
}
