/*
 * Generic failure page whose title, result and description all come from the "title", "result" and
 * "desc" string extras of the launching intent. The back button is handled by BackClickListener.
 */
package com.ixdera.share.activity.common;

import android.os.Bundle;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import com.ixdera.share.activity.base.BaseActivity;

public class FailActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fail_layout);
		/* 返回按钮事件 */
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(
				new BackClickListener(this));
		TextView title = (TextView) findViewById(R.id.the_title_bar_text_id);
		TextView result = (TextView) findViewById(R.id.result_view);
		TextView desc = (TextView) findViewById(R.id.desc_view);
		// A missing extra yields null, which TextView.setText shows as empty text.
		title.setText(getIntent().getStringExtra("title"));
		result.setText(getIntent().getStringExtra("result"));
		desc.setText(getIntent().getStringExtra("desc"));
	}

}
