/*
 * Html.ImageGetter that ignores each image source and returns the default goods picture, so HTML
 * text shows a placeholder in place of every image.
 */
package cn.selmevex.mall.ui.model.mall;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import cn.selmevex.llmao.activity.R;

/**
 * 礼品介绍、消息等HTML中的图片：显示默认图
 */
public class GoodsImageGetter implements Html.ImageGetter {
	private final Context activity;

	public GoodsImageGetter(Context activity) {
		this.activity = activity;
	}

	@Override
	public Drawable getDrawable(String source) {
		// The source is not used, and each call loads the drawable from resources.
		Drawable drawable = activity.getResources().getDrawable(R.drawable.goods_pic_def);
		// Html needs bounds set on the drawable, and here they are set to its own size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
