/*
 * Extracts video info for a single URL off the UI thread through DailymotionParser and hands the
 * result to a listener. The listener must be set before execute, because onPreExecute calls
 * prepare on it and onPostExecute passes the result to complete.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.async;

import android.os.AsyncTask;

import java.io.IOException;

import calsadex.hdvideo.allvideodownload.videodownloader.async.listener.DailymotionPasserListener;
import calsadex.hdvideo.allvideodownload.videodownloader.network.dto.dl.DailymotionParser;
import calsadex.hdvideo.allvideodownload.videodownloader.network.dto.vimeo.VideoInfo;

public class DailymotionAsync extends AsyncTask<VideoInfo, VideoInfo, VideoInfo>
{

	private String url;
	DailymotionPasserListener listener;

	public DailymotionAsync(String url)
	{
		this.url = url;
	}

	@Override
	protected VideoInfo doInBackground(VideoInfo... videos)
	{
		VideoInfo parseVideo=null;
		try
		{
			// An IOException is only logged, so the task finishes with null and complete receives
			// null.
			parseVideo = DailymotionParser.extractHostDirect(url);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return parseVideo;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		listener.prepare();
	}

	@Override
	protected void onPostExecute(VideoInfo videoInfo)
	{
		super.onPostExecute(videoInfo);
		listener.complete(videoInfo);
	}


	public DailymotionPasserListener getListener()
	{
		return listener;
	}

	public void setListener(DailymotionPasserListener listener)
	{
		this.listener = listener;
	}
}
