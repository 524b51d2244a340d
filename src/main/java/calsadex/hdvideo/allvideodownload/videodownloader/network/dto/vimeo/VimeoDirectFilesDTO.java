/*
 * Gson target for the files object of the Vimeo player config. VideoInfo reads its progressive
 * list to build the formats.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.network.dto.vimeo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VimeoDirectFilesDTO {

    @SerializedName("progressive")
    private List<VimeoDirectProgressiveDTO> progressive;

    public VimeoDirectFilesDTO() {
    }

    public List<VimeoDirectProgressiveDTO> getProgressive() {
        return progressive;
    }
}
