/*
 * Shows a bundled text asset: it reads the whole asset as UTF-8 and renders it as HTML, with
 * images resolved through GoodsImageGetter. The title comes from a string resource, and the back
 * button closes the screen.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.ui.model.mall.GoodsImageGetter;

import com.ixdera.share.activity.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

public class TreatyContentActivity extends BaseActivity implements OnClickListener{
	/**
	 * Created as a field, so it exists before onCreate renders the HTML.
	 */
	Html.ImageGetter imageGetter = new GoodsImageGetter(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.treaty_layout);
		redirectOnResume = false;
		((TextView)findViewById(R.id.the_title_bar_text_id)).setText(getResources().getString(R.string.xy_txt));
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		try {
			InputStream in = this.getAssets().open("xieyi.txt");
			byte[] buffer = new byte[in.available()];
			in.read(buffer);
			in.close();
			String content = new String(buffer,"UTF-8");
			
    		TextView conentView = ((TextView)findViewById(R.id.contentView));
    		conentView.setText(Html.fromHtml(content, imageGetter, null));
		} catch (IOException e) {
			// A missing or unreadable asset is rethrown unchecked, which stops the activity at
			// creation instead of showing an empty page.
			throw new RuntimeException(e);
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		}

	}

}
