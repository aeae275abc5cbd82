/*
 * Reports whether flow figures have been stored, judged by a non-empty update date in
 * FlowNotifyPrefs. When asked, it starts FlowNotiService to fetch them.
 */
package com.ixdera.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixdera.prefs.FlowNotifyPrefs;
import com.ixdera.prefs.FlowNotifyPrefs.FlowPrefKey;
import com.ixdera.share.service.FlowNotiService;

/**
 * 流量数值是否已取到（FlowNotifyPrefs里有更新时间）；没有时由FlowNotiService向FlowBar请求
 */
public class FlowStatusUtil {

	private FlowStatusUtil() {
	}

	public static boolean isFlowLoaded(Context ctx) {
		// An absent or empty update date counts as not loaded.
		return !TextUtils.isEmpty(new FlowNotifyPrefs(ctx).getString(FlowPrefKey.FLOW_UPDATE_DATE.name()));
	}

	public static void requestFlowStatus(Context ctx) {
		ctx.startService(new Intent(ctx, FlowNotiService.class));
	}
}
