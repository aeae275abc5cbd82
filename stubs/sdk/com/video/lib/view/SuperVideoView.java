// Stand-in for the video surface of the com.video.lib player library (a renderer): it only keeps the
// address it plays and whether it is playing.
package com.video.lib.view;

public class SuperVideoView {

	private String videoPath;
	private boolean playing;

	void setVideoPath(String path) {
		this.videoPath = path;
	}

	String getVideoPath() {
		return videoPath;
	}

	void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public boolean isPlaying() {
		return playing;
	}
}
