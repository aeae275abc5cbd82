// Stand-in for the video player view of the com.video.lib player library (a renderer), which no
// registry serves: a plain empty frame that keeps the player's state (the loaded address, playing
// or paused, page type) and decodes and draws nothing. close() stops it and hides it.
package com.video.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.video.lib.model.Video;

public class SuperVideoPlayer extends FrameLayout {

	/** What the player tells its page. */
	public interface VideoPlayCallbackImpl {
		void onCloseVideo();

		void onSwitchPageType();

		void onPlayFinish();
	}

	private final SuperVideoView videoView = new SuperVideoView();
	private VideoPlayCallbackImpl callback;
	private boolean autoHideController = true;
	private MediaController.PageType pageType = MediaController.PageType.SHRINK;

	public SuperVideoPlayer(Context context) {
		super(context);
	}

	public SuperVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
		this.callback = callback;
	}

	public void setAutoHideController(boolean autoHide) {
		this.autoHideController = autoHide;
	}

	/** Loads the video's address at the given index and starts playing from the given position. */
	public void loadMultipleVideo(Video video, int selectFormat, int selectPart, int seekTime) {
		videoView.setVideoPath(video == null || video.getVideoUrl() == null || video.getVideoUrl().isEmpty() ? null
				: video.getVideoUrl().get(Math.min(selectFormat, video.getVideoUrl().size() - 1)).getFormatUrl());
		videoView.setPlaying(videoView.getVideoPath() != null);
	}

	public void pausePlay(boolean isShowController) {
		videoView.setPlaying(false);
	}

	public void goOnPlay() {
		videoView.setPlaying(videoView.getVideoPath() != null);
	}

	public void close() {
		videoView.setPlaying(false);
		setVisibility(GONE);
	}

	public void setPageType(MediaController.PageType pageType) {
		this.pageType = pageType;
	}

	public SuperVideoView getSuperVideoView() {
		return videoView;
	}
}
