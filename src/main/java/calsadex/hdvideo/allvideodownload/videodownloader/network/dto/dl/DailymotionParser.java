/*
 * Scrapes a video page to build a VideoInfo of direct download formats. extractHostDirect fetches
 * the HTML with Jsoup and tries several regular expressions in turn to find an embedded player
 * config object. It parses a match with Gson into DailymotionDirectDTO and turns each mp4 stream
 * from four fixed quality lists into a Format. It returns null when the fetch throws IOException
 * or no pattern yields a config with metadata.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.network.dto.dl;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

import calsadex.hdvideo.allvideodownload.videodownloader.network.dto.Format;
import calsadex.hdvideo.allvideodownload.videodownloader.network.dto.vimeo.VideoInfo;

public class DailymotionParser {

    /**
     * The Jsoup fetch is blocking network I/O, so on Android this must run off the main thread.
     */
    public static VideoInfo extractHostDirect(String url) throws IOException {
        // Tried in order. Each lazily captures a brace-delimited object up to the first closing
        // brace followed by the terminator, e.g. in buildPlayer({"a":{"b":1}}); the last pattern
        // captures {"a":{"b":1}}, because the inner brace is followed by another brace rather than
        // ");". The third pattern needs a newline after the call; the fourth does not.
        String[] patterns = new String[]{
                "var\\s+__DMP_CONFIG__\\s*=\\s*(\\{.+?\\});",
                "playerV5\\s*=\\s*dmp\\.create\\([^,]+?,\\s*(\\{.+?\\})\\);",
                "buildPlayer\\((\\{.+?\\})\\);\\n",
                "buildPlayer\\((\\{.+?\\})\\);",
        };
        String sourceHtml;
        String configJson = null;
        try {
            // A failed fetch, such as an HTTP error status or a timeout, throws IOException, which
            // is caught below and leads to null.
            sourceHtml = Jsoup.connect(url).get().html();
            for (String pattern : patterns) {
                // Compiled without flags, so . does not cross line breaks and the captured object
                // must lie on one line.
                Matcher matcher = Pattern.compile(pattern).matcher(sourceHtml);
                if (matcher.find()) {
                    // Group 1 is the captured config object, without the prefix and the closing
                    // characters of the match.
                    configJson = matcher.group(1);
                    // A null result falls through to the next pattern; malformed JSON raises
                    // Gson's unchecked JsonSyntaxException, which this method does not catch.
                    DailymotionDirectDTO mainObject = new Gson().fromJson(configJson, DailymotionDirectDTO.class);
                    if (mainObject != null) {
                        VideoInfo videoInfo = new VideoInfo();
                        // Without metadata the loop also moves on to the next pattern; only a
                        // match that has metadata returns.
                        if (mainObject.getDailymotionDirectMetaData() != null) {
                            DailymotionDirectMetaDataDTO metaDataDTO = mainObject.getDailymotionDirectMetaData();
                            videoInfo.setTitle(metaDataDTO.getTitle());
                            // Formats are appended in quality order 240, 380, 480, 720, e.g. one
                            // mp4 entry each in p240 and p720 gives [_240, _720].
                            List<Format> formats = new ArrayList<>();
                            DailymotionDirectQuatitiesDTO qualitiesDTO = metaDataDTO.getDailymotionDirectQuatities();
                            // With no qualities object, the result still returns, with the title
                            // and an empty format list.
                            if (qualitiesDTO != null) {
                                if (qualitiesDTO.p240 != null && qualitiesDTO.p240.size() > 0) {
                                    for (DailymotionDirectQualityDTO quality :
                                            qualitiesDTO.p240) {
                                        // Exact, case-sensitive type match; entries of any other
                                        // type are skipped.
                                        if (quality.getType().equals("video/mp4")) {
                                            Format format = new Format();
                                            format.setExt("mp4");
                                            format.setProtocol("https");
                                            // The id is the quality key prefixed with an
                                            // underscore; every mp4 entry in the same list gets
                                            // the same id.
                                            format.setFormat_id("_240");
                                            format.setUrl(quality.getUrl());
                                            formats.add(format);
                                        }
                                    }
                                }
                                // The next three blocks repeat the same mapping for the 380, 480
                                // and 720 lists, differing only in the id tag.
                                if (qualitiesDTO.p380 != null) {
                                    for (DailymotionDirectQualityDTO quality :
                                            qualitiesDTO.p380) {
                                        if (quality.getType().equals("video/mp4")) {
                                            Format format = new Format();
                                            format.setExt("mp4");
                                            format.setProtocol("https");
                                            format.setFormat_id("_380");
                                            format.setUrl(quality.getUrl());
                                            formats.add(format);
                                        }
                                    }
                                }

                                if (qualitiesDTO.p480 != null) {
                                    for (DailymotionDirectQualityDTO quality :
                                            qualitiesDTO.p480) {
                                        if (quality.getType().equals("video/mp4")) {
                                            Format format = new Format();
                                            format.setExt("mp4");
                                            format.setProtocol("https");
                                            format.setFormat_id("_480");
                                            format.setUrl(quality.getUrl());
                                            formats.add(format);
                                        }
                                    }
                                }
                                if (qualitiesDTO.p720 != null) {
                                    for (DailymotionDirectQualityDTO quality :
                                            qualitiesDTO.p720) {
                                        if (quality.getType().equals("video/mp4")) {
                                            Format format = new Format();
                                            format.setExt("mp4");
                                            format.setProtocol("https");
                                            format.setFormat_id("_720");
                                            format.setUrl(quality.getUrl());
                                            formats.add(format);
                                        }
                                    }
                                }
                            }
                            // An empty list, not null, is passed when no mp4 entry was found.
                            videoInfo.setFormat(formats);
                        // Returns from the first pattern whose config has metadata; later patterns
                        // are not tried.
                        return videoInfo;
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Fetch failures are printed and swallowed, and the method then returns null.
            e.printStackTrace();
        }
        // Reached when no pattern matched, or every match gave a null object or no metadata.
        return null;
    }
}
