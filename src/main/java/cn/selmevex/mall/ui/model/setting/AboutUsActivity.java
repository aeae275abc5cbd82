/*
 * Shows the app's version name and opens follow-up screens through implicit intents. The agreement
 * row sends a web-view action with a page address in its extras, and the contact row sends the
 * contact action. init registers the click targets, and onClick builds one Intent and starts it
 * only when a case has set an action.
 */
package cn.selmevex.mall.ui.model.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.DeviceCache;
import cn.selmevex.mall.ui.base.BaseNormalActivity;

/**
 * 关于我们
 *
 */
public class AboutUsActivity extends BaseNormalActivity  implements View.OnClickListener{

	@Override
	protected boolean isEmpty() {
		return false;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about_us_layout);
		
		((TextView)findViewById(R.id.verison_code)).setText(DeviceCache.init().getAppVersionName(mContext));
		
		findViewById(R.id.xieyi_layout).setOnClickListener(this);
		findViewById(R.id.contect_layout).setOnClickListener(this);
		findViewById(R.id.gmall_logo_code).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
	}
	
	@Override
	public String getCls(){
		return "AboutUsActivity";
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.contect_layout:
			intent.setAction("activity.mall.contactusactivity");
			break;
		case R.id.xieyi_layout:
			String url="http://share.shop.example/agreement/index.html";
			intent.setAction("activity.mall.webviewactivity");
			
			// The page address travels under the "url" key, so the receiving screen must read that
			// same key.
			Bundle b=new Bundle();
			b.putString("url", url);
			intent.putExtras(b);
			break;
		}
		// A tap on a registered view with no matching case, such as the logo, leaves the action
		// null, so nothing is started.
		if(intent.getAction()!=null){
			startActivity(intent);
		}
	}
}
