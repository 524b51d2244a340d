/*
 * Holds the app config in the form the rest of the app reads: the server address, the accept flag
 * and the suggested sites. The fields are filled only by copying them from a parsed ConfigDTO.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.db;

import java.util.List;

import calsadex.hdvideo.allvideodownload.videodownloader.model.ConfigDTO;

/**
 * The app's config: the lookup server, whether other pages are accepted, and the suggested sites.
 */
public class Config {

    private String server;
    private boolean isAccept;
    private List<SugguestSite> sugguestSites;

    public Config() {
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

    /**
     * Copies each field as it is; the site list object is shared with the DTO, not duplicated.
     */
    public static Config convertFromConfigDTO(ConfigDTO configDTO) {
        Config config = new Config();
        config.server = configDTO.getServer();
        config.isAccept = configDTO.getIsAccept();
        config.sugguestSites = configDTO.getSugguestSites();
        return config;
    }
}
