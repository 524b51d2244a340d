/*
 * Callbacks for DailymotionAsync: prepare runs before extraction begins, and complete receives the
 * result or null.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.async.listener;

import calsadex.hdvideo.allvideodownload.videodownloader.network.dto.vimeo.VideoInfo;

public interface DailymotionPasserListener
{
	public void prepare();

	public void complete(VideoInfo parseVideo);
}
