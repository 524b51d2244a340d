/*
 * One stream entry in a quality list, pairing a MIME type string with its URL; the parser keeps
 * only entries typed video/mp4.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.network.dto.dl;

public class DailymotionDirectQualityDTO {

    private String type;
    private String url;

    public DailymotionDirectQualityDTO() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
