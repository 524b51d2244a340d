/*
 * Gson-mapped description of one downloadable stream variant: extension, format id, protocol and
 * URL. The static converters reshape Vimeo progressive entries into this type, taking ext and
 * protocol from Const.FORMAT_MP4 and Const.FORMAT_HTTPS and reusing the Vimeo quality label as the
 * format id, so callers can handle every source as a list of Format.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.network.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import calsadex.hdvideo.allvideodownload.videodownloader.network.dto.vimeo.VimeoDirectProgressiveDTO;
import calsadex.hdvideo.allvideodownload.videodownloader.utils.Const;

public class Format {

    private String ext;
    /**
     * The JSON key is format_id; the accessors keep that snake-case spelling.
     */
    @SerializedName("format_id")
    private String formatId;
    private String protocol;
    private String url;

    public Format() {

    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getFormat_id() {
        return formatId;
    }

    public void setFormat_id(String format_id) {
        this.formatId = format_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public static Format convertFromVimeoDTO(VimeoDirectProgressiveDTO vimeoDirectProgressiveDTO) {
        Format format = new Format();
        format.setExt(Const.FORMAT_MP4);
        format.setProtocol(Const.FORMAT_HTTPS);
        // The quality label becomes the format id, e.g. quality 720p gives format id 720p.
        format.setFormat_id(vimeoDirectProgressiveDTO.getQuality());
        format.setUrl(vimeoDirectProgressiveDTO.getUrl());
        return format;
    }

    /**
     * Converts in list order, one Format per entry; an empty list yields an empty list.
     */
    public static List<Format> convertFromVimeoDTO(List<VimeoDirectProgressiveDTO> list) {
        List<Format> formats = new ArrayList<>();
        for (VimeoDirectProgressiveDTO vimeoDirectProgressiveDTO : list) {
            formats.add(convertFromVimeoDTO(vimeoDirectProgressiveDTO));
        }
        return formats;
    }


}
