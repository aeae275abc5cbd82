// Stand-in for the com.video.lib player library's video address.
package com.video.lib.model;

public class VideoUrl {

	private String formatUrl;

	public String getFormatUrl() {
		return formatUrl;
	}

	public void setFormatUrl(String formatUrl) {
		this.formatUrl = formatUrl;
	}
}
