/*
 * Creates a RestfulServiceIn proxy for a base URL; each call builds a new adapter and replaces the
 * stored proxy.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.network;

public class RestfulService {

    private static RestfulServiceIn service;

    public static RestfulServiceIn getInstance(String URL) {
        service = RestfulAdapter.getRestAdapter(URL).create(RestfulServiceIn.class);
        return service;
    }

}
