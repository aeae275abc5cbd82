/*
 * Click handler for one screenshot on the app detail page. It opens the picture viewer through the
 * action "activity.mall.picactivity", passing every image path and the tapped index.
 */
package cn.selmevex.mall.ui.model.article;

import android.content.Intent;
import android.view.View;

/**
 * 应用详情：点击截图全屏查看
 */
class ImageClickListener implements View.OnClickListener {
	private final AppDetailActivity activity;
	private final int position;

	ImageClickListener(AppDetailActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (activity.appInfo == null) {
			return;
		}
		Intent intent = new Intent("activity.mall.picactivity");
		intent.putExtra("pics", activity.appInfo.imgPath);
		// The position was fixed when the listener was built, so the viewer opens at the tapped
		// image.
		intent.putExtra("index", position);
		activity.startActivity(intent);
	}
}
