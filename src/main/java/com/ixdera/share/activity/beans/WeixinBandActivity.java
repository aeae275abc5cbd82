/*
 * Screen that binds through the Weixin client. Tapping the bind view, or any change of the
 * checkbox, checks that package com.tencent.mm is installed. If it is, the screen stores the
 * attention id from the launching intent in SysCache, launches that client and closes itself.
 * Otherwise it shows a toast asking the user to install the client, and the screen stays open.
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

public class WeixinBandActivity extends BaseActivity implements
		View.OnClickListener {
	SysCache preferenceStore;
	private int attentionId;
	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Checking and unchecking both start the same binding as tapping bandingView.
			bindWeixin();

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weixin_bangding_layout);
		preferenceStore = SysCache.init(activityContext);
		TextView title = (TextView) findViewById(R.id.the_title_bar_text_id);
		title.setText("微信绑定手机号");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		findViewById(R.id.bandingView).setOnClickListener(this);
		((CheckBox) findViewById(R.id.select_all))
				.setOnCheckedChangeListener(checkedChangeListener);
		// The launching intent must carry extras. getExtras() returns null when there are none,
		// and this call would then throw.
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
			bindWeixin();
			break;
		default:
			break;
		}
	}

	private void bindWeixin() {
		boolean isWX = isAppInstalled("com.tencent.mm");

		if (isWX) {
			SysCache prefStoreLocal = SysCache.init(activityContext);
			// The id is stored before the other app is launched and this screen finishes, so it is
			// already in the cache when control leaves.
			prefStoreLocal.setAttentionId(
					attentionId);
			// getLaunchIntentForPackage is only reached after isAppInstalled has confirmed the
			// package exists.
			startActivity(getPackageManager().getLaunchIntentForPackage(
					"com.tencent.mm"));
			finish();
		} else {
			Toast.makeText(activityContext, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
		}
	}

	public boolean isAppInstalled(String uri) {
		PackageInfo info = null;
		try {
			// For a package that is not installed, getPackageInfo throws NameNotFoundException.
			// The empty catch leaves info null, so the method returns false.
			info = getPackageManager().getPackageInfo(uri, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return info != null;
	}

}
