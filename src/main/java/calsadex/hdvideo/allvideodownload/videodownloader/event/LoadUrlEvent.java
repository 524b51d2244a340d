/*
 * Wraps one SugguestSite, fixed at construction, so a site can travel as a single event object
 * from sender to receiver.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.event;

import calsadex.hdvideo.allvideodownload.videodownloader.db.SugguestSite;

/**
 * Asks MainActivity to load a site.
 */
public class LoadUrlEvent {

    private final SugguestSite site;

    public LoadUrlEvent(SugguestSite site) {
        this.site = site;
    }

    public SugguestSite getSite() {
        return site;
    }
}
