/*
 * Screen that binds through the Yixin client, following the same flow as the Weixin screen but
 * checking and launching package im.yixin. A tap on the bind view or any change of the checkbox
 * stores the intent's attention id in SysCache, opens the client and finishes. If the client is
 * missing, a toast asks the user to install it and nothing is stored.
 */
package com.ixdera.share.activity.beans;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.SysCache;

import com.ixdera.share.activity.base.BaseActivity;

public class YixinBandActivity extends BaseActivity implements
		View.OnClickListener {
	SysCache preferenceStore;
	private int attentionId;
	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// The checked state is ignored, so toggling either way triggers binding.
			bindYixin();

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yixin_bangding_layout);
		preferenceStore = SysCache.init(activityContext);
		TextView title = (TextView) findViewById(R.id.the_title_bar_text_id);
		title.setText("易信绑定手机号");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.bandingView).setOnClickListener(this);
		((CheckBox) findViewById(R.id.select_all))
				.setOnCheckedChangeListener(checkedChangeListener);
		// Reading this throws if the launching intent has no extras bundle, so callers must always
		// supply ATTENTION_ID_KEY.
		attentionId = getIntent().getExtras().getInt(
				SysCache.ATTENTION_ID_KEY);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.bandingView:
			bindYixin();
			break;
		default:
			break;
		}
	}

	private void bindYixin() {
		boolean isWX = isAppInstalled("im.yixin");

		if (isWX) {
			SysCache prefStoreLocal = SysCache.init(activityContext);
			// The attention id is written before launching im.yixin and finishing, so it is saved
			// before this screen goes away.
			prefStoreLocal.setAttentionId(
					attentionId);
			startActivity(getPackageManager().getLaunchIntentForPackage(
					"im.yixin"));
			finish();
		} else {
			Toast.makeText(activityContext, "请先安装易信客户端", Toast.LENGTH_SHORT).show();
		}
	}

	public boolean isAppInstalled(String uri) {
		PackageInfo info = null;
		try {
			// A missing package raises NameNotFoundException. It is caught silently, and the null
			// info makes the result false.
			info = getPackageManager().getPackageInfo(uri, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return info != null;
	}

}
