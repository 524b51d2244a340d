package calsadex.hdvideo.allvideodownload.videodownloader.network.dto.dl;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The streams of each quality, keyed by its height in the player config.
 */
public class DailymotionDirectQuatitiesDTO {

    @SerializedName("240")
    public List<DailymotionDirectQualityDTO> p240;

    @SerializedName("380")
    public List<DailymotionDirectQualityDTO> p380;

    @SerializedName("480")
    public List<DailymotionDirectQualityDTO> p480;

    @SerializedName("720")
    public List<DailymotionDirectQualityDTO> p720;

    public DailymotionDirectQuatitiesDTO() {
    }
}
