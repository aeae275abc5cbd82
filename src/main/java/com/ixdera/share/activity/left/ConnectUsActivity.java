/*
 * Shows an about screen with the app name and version, plus icons and links that open web pages,
 * launch another installed app or start a screen by action string. onCreate routes every clickable
 * view to onClick except the phone view, which has its own listener. It also fills the version
 * label from the package manager.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.selmevex.llmao.activity.R;

import com.ixdera.share.activity.base.BaseActivity;

/**
 * 关于我们
 *  
 */
public class ConnectUsActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView versionView;
	
	private TextView linkView;
	
	private ImageView sinaView;
	
	private ImageView tencentView;
	
	private ImageView weixinView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.connect_us_layout);
		// onClick and isAppInstalled go through activityContext, so it is pointed at this activity
		// before any click can happen.
		activityContext = this;
		sinaView = (ImageView)findViewById(R.id.sina_view);
		weixinView = (ImageView)findViewById(R.id.weixin_view);
		tencentView = (ImageView)findViewById(R.id.tencent_view);
    	ImageView backView = (ImageView)findViewById(R.id.title_bar_back_btn_id);
    	((TextView)findViewById(R.id.the_title_bar_text_id)).setText("关于我们");
    	findViewById(R.id.services_phone_id).setOnClickListener(new ServicesPhoneClickListener(this));
    	sinaView.setOnClickListener(this);
    	tencentView.setOnClickListener(this);
    	weixinView.setOnClickListener(this);
    	backView.setOnClickListener(this);
    	versionView = (TextView) findViewById(R.id.version_info_view);
    	linkView = (TextView) findViewById(R.id.linkView);
    	linkView.setOnClickListener(this);
    	try {
			// The label joins the app name, versionName and the suffix 版: app name "Demo" and
			// version "2.1" give "Demo2.1版". If the package lookup fails, the label keeps its
			// layout text.
			String versionString = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			String appName = ConnectUsActivity.this.getResources().getString(R.string.app_name);
			versionView.setText(appName + versionString + "版");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		Uri uri;
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.weixin_view:
			// The app is launched only when its package is found. Otherwise a short toast says it
			// is not installed; duration 0 equals Toast.LENGTH_SHORT.
			if(isAppInstalled("com.tencent.mm")){
				Intent intent = activityContext.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");  
				activityContext.startActivity(intent); 
			}else {
				Toast.makeText(activityContext, "未安装微信客户端", 0).show();
			}
			break;
		case R.id.sina_view:
			// ACTION_VIEW with a web address lets the system choose an app, usually a browser, to
			// open the page.
			uri = Uri.parse("http://weibo.com/sampleapp");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			break;
		case R.id.tencent_view:
			uri = Uri.parse("http://t.qq.com/sampleapp?preview");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			break;
		case R.id.linkView:
			// The target is resolved by action string, so some activity must declare this action
			// in its manifest intent filter.
			startActivity(new Intent("activity.llmao.treatyactivity"));
			break;
		default:
			break;
		}
	}
	
    /**
     * Returns true when the package manager knows the package. getPackageInfo throws
     * NameNotFoundException for an unknown name, which leaves pi null and yields false.
     */
    public boolean isAppInstalled(String packageName) {

		PackageInfo pi = null;
		try {
			pi = activityContext.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (pi == null) {
			return false;
		} else {
			return true;
		}

	}
}
