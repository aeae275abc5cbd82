/*
 * Title bar for second-level pages. It inflates its layout into itself, and the back arrow
 * finishes the host activity. setTitle sets the title text.
 */
package cn.selmevex.mall.ui.model.home.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

/**
 * 二级页面标题栏：返回箭头（back_arrows，默认关闭页面）、标题和右侧按钮（right_menu，默认隐藏）
 */
public class SecViewTitle extends RelativeLayout {

	public SecViewTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_sec_title, this, true);
		findViewById(R.id.back_arrows).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A context that is not an Activity, such as a wrapper, makes the back arrow do
				// nothing.
				if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			}
		});
	}

	public void setTitle(String title) {
		((TextView) findViewById(R.id.sec_title_view)).setText(title);
	}
}
