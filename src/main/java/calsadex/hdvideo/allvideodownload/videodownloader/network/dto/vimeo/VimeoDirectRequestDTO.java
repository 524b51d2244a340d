/*
 * Gson target for the request object of the player config. It is read only to reach its files.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.network.dto.vimeo;

import com.google.gson.annotations.SerializedName;

public class VimeoDirectRequestDTO {

    @SerializedName("files")
    private VimeoDirectFilesDTO files;

    public VimeoDirectRequestDTO() {
    }

    public VimeoDirectFilesDTO getFiles() {
        return files;
    }
}
