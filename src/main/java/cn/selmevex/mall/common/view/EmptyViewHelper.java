/*
 * Switches a container between a no-data message and its normal content by calling ViewUtil, given
 * whether a page brought data and which page it was.
 */
package cn.selmevex.mall.common.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.selmevex.llmao.activity.R;

/**
 * 列表/内容的空视图：没有数据时第1页在容器中显示提示（隐藏其他子视图），有数据时恢复之前被空视图替换的内容
 */
public class EmptyViewHelper {

	private EmptyViewHelper() {
	}

	/**
	 * Resolves the string resource, then uses the text version.
	 */
	public static void show(Context ctx, LinearLayout container, int resId, boolean hasData, int pageNo) {
		show(ctx, container, ctx.getString(resId), hasData, pageNo);
	}

	public static void show(Context ctx, LinearLayout container, String msg, boolean hasData, int pageNo) {
		// A null container is ignored so callers need not check.
		if (container == null) {
			return;
		}
		if (hasData) {
			View noData = container.findViewById(R.id.no_data_layout);
			// Restores content only if the no-data view exists and is showing, so repeated calls
			// with data do nothing.
			if (noData != null && noData.getVisibility() == View.VISIBLE) {
				ViewUtil.showDataView(ctx, container);
			}
		} else if (pageNo == 1) {
			ViewUtil.showErrView(ctx, container, msg);
		}
	}
}
