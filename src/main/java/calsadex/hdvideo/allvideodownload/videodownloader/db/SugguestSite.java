package calsadex.hdvideo.allvideodownload.videodownloader.db;

/**
 * A site the address bar suggests, as the config lists it.
 */
public class SugguestSite {

    private String name;
    private String url;
    private String image;

    public SugguestSite() {
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
