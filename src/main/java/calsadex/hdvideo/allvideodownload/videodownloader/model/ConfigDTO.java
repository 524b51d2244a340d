/*
 * Gson fills these fields by the snake_case keys in the annotations, so JSON names can differ from
 * Java names. Config.convertFromConfigDTO then copies the fields out.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import calsadex.hdvideo.allvideodownload.videodownloader.db.SugguestSite;

/**
 * The JSON answer of getConfig.
 */
public class ConfigDTO {

    @SerializedName("server")
    private String server;

    /**
     * If the is_accept key is missing, the primitive keeps its default of false.
     */
    @SerializedName("is_accept")
    private boolean isAccept;

    @SerializedName("sugguest_sites")
    private List<SugguestSite> sugguestSites;

    public ConfigDTO() {
    }

    public String getServer() {
        return server;
    }

    public boolean getIsAccept() {
        return isAccept;
    }

    public List<SugguestSite> getSugguestSites() {
        return sugguestSites;
    }
}
