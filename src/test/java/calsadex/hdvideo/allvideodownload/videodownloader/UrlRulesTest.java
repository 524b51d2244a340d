package calsadex.hdvideo.allvideodownload.videodownloader;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import calsadex.hdvideo.allvideodownload.videodownloader.network.dto.yt.YTUtils;
import calsadex.hdvideo.allvideodownload.videodownloader.utils.Utils;

public class UrlRulesTest {

    @Test
    public void youtubeVideoIdFromEachUrlForm() {
        assertEquals("dQw4w9WgXcQ", YTUtils.extractVideoId("https://www.youtube.com/watch?v=dQw4w9WgXcQ"));
        assertEquals("dQw4w9WgXcQ", YTUtils.extractVideoId("https://www.youtube.com/watch?feature=share&v=dQw4w9WgXcQ&t=42"));
        assertEquals("a-b_c", YTUtils.extractVideoId("https://m.youtube.com/watch?v=a-b_c#top"));
        assertEquals("dQw4w9WgXcQ", YTUtils.extractVideoId("https://youtu.be/dQw4w9WgXcQ?t=1"));
        assertEquals("dQw4w9WgXcQ", YTUtils.extractVideoId("https://www.youtube.com/embed/dQw4w9WgXcQ"));
        assertEquals("", YTUtils.extractVideoId("https://www.youtube.com/feed/trending"));
    }

    @Test
    public void vimeoIdIsTheNumericPathSegment() {
        assertEquals("123456", Utils.extractVMId("https://vimeo.com/123456"));
        assertEquals("123456", Utils.extractVMId("https://vimeo.com/channels/staffpicks/123456?autoplay=1"));
        assertEquals("", Utils.extractVMId("https://vimeo.com/channels/staffpicks"));
    }

    @Test
    public void validateUrlAddsHttpOnlyWithoutAScheme() {
        assertEquals("http://example.com", Utils.validateUrl("example.com"));
        assertEquals("http://localhost:8080/a", Utils.validateUrl("localhost:8080/a"));
        assertEquals("https://example.com", Utils.validateUrl("https://example.com"));
    }
}
