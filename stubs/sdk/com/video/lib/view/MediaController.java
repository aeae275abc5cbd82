// Stand-in for the controller bar of the com.video.lib player library: only its page types.
package com.video.lib.view;

public class MediaController {

	/** EXPAND full screen, SHRINK in the page. */
	public enum PageType {
		EXPAND, SHRINK
	}
}
