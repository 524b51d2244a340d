/*
 * Top-level Gson target for the player config JSON that DailymotionParser extracts from a page;
 * only the metadata object is mapped and other keys are ignored.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.network.dto.dl;

import com.google.gson.annotations.SerializedName;

public class DailymotionDirectDTO {

    @SerializedName("metadata")
    private DailymotionDirectMetaDataDTO metaData;

    public DailymotionDirectDTO() {
    }

    public DailymotionDirectMetaDataDTO getDailymotionDirectMetaData() {
        return metaData;
    }

    public void setDailymotionDirectMetaData(DailymotionDirectMetaDataDTO dailymotionDirectMetaData) {
        this.metaData = dailymotionDirectMetaData;
    }
}
