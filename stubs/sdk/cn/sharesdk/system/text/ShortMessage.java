// Stand-in for ShareSDK's system SMS platform, which no registry serves: see cn.sharesdk.framework.Platform.
package cn.sharesdk.system.text;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {

	public static final String NAME = "ShortMessage";

	public ShortMessage(Context context) {
		super(context);
	}
}
