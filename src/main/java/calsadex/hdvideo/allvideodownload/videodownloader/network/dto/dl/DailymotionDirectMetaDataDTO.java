/*
 * Gson mapping of the metadata object inside the player config: title, id, duration, poster URL
 * and the per-quality stream lists. DailymotionParser reads only the title and the qualities.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.network.dto.dl;

import com.google.gson.annotations.SerializedName;

public class DailymotionDirectMetaDataDTO {

    private String title;

    private String id;

    /**
     * Boxed Long, so a missing duration stays null rather than zero.
     */
    private Long duration;

    @SerializedName("qualities")
    private DailymotionDirectQuatitiesDTO qualities;

    /**
     * Without SerializedName, Gson matches the JSON key posterUrl; the Poster_url accessor names
     * do not change that.
     */
    private String posterUrl;

    public DailymotionDirectMetaDataDTO() {
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPoster_url() {
        return posterUrl;
    }

    public void setPoster_url(String poster_url) {
        this.posterUrl = poster_url;
    }

    public DailymotionDirectQuatitiesDTO getDailymotionDirectQuatities() {
        return qualities;
    }

    public void setDailymotionDirectQuatities(DailymotionDirectQuatitiesDTO dailymotionDirectQuatities) {
        this.qualities = dailymotionDirectQuatities;
    }
}
