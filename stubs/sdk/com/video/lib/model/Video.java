// Stand-in for the com.video.lib player library's video description: its addresses.
package com.video.lib.model;

import java.util.ArrayList;

public class Video {

	private ArrayList<VideoUrl> videoUrl;

	public ArrayList<VideoUrl> getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(ArrayList<VideoUrl> videoUrl) {
		this.videoUrl = videoUrl;
	}
}
