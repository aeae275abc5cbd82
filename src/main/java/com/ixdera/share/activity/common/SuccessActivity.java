/*
 * Success page that shows the object's name as its title, with result and description text taken
 * from the intent. Tapping share_view packs the object's name, image path, url, source code and id
 * into a ShareEntity. It then opens the share dialog activity by its action string.
 */
package com.ixdera.share.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.sharesdk.ShareEntity;

import com.ixdera.share.activity.base.BaseActivity;

public class SuccessActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.success_layout);
		// These are final so the share click listener can capture them. Missing int extras default
		// to 0.
		final int source = getIntent().getIntExtra("source", 0);
		final int objId = getIntent().getIntExtra("objId", 0);
		final String objName = getIntent().getStringExtra("objName");
		final String imgPath = getIntent().getStringExtra("imgPath");
		final String url = getIntent().getStringExtra("url");
		/* 返回按钮事件 */
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.share_view).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onShareClick(objName, imgPath, url, source, objId);
					}
				});
		TextView title = (TextView) findViewById(R.id.the_title_bar_text_id);
		TextView result = (TextView) findViewById(R.id.result_view);
		TextView desc = (TextView) findViewById(R.id.desc_view);
		title.setText(objName);
		result.setText(getIntent().getStringExtra("result"));
		desc.setText(getIntent().getStringExtra("desc"));
	}

	/**
	 * 分享订购的对象：程序的分享框
	 */
	private void onShareClick(String objName, String imgPath, String url, int source, int objId) {
		ShareEntity entity = new ShareEntity();
		entity.dlgTitle = "分享给小伙伴们";
		entity.title = objName;
		// Content is set to an empty string, so this screen fills only the title, image, link and
		// object fields.
		entity.content = "";
		entity.imgPath = imgPath;
		entity.url = url;
		entity.objName = objName;
		entity.sourceCode = source;
		entity.objId = objId;
		Intent intent = new Intent("activity.llmao.sharedialogactivity");
		// Passing ShareEntity as an intent extra requires it to be Serializable or Parcelable.
		intent.putExtra("share", entity);
		startActivity(intent);
	}

}
