/*
 * Contact screen where each row opens one channel. The phone row opens the dialer with a fixed
 * number. Two rows copy an account identifier to the clipboard and launch an installed app. The
 * last row opens a profile page by URL. openApp relies on checkIsInstall to choose between
 * launching the app and showing a toast about the missing client.
 */
package cn.selmevex.mall.ui.model.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.leo.base.widget.T;

import java.util.HashMap;

/**
 * 联系我们
 * 
 */
public class ContactUsActivity extends BaseNormalActivity implements
		View.OnClickListener {

	@Override
	protected boolean isEmpty() {
		return false;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_contact_us_layout);

		findViewById(R.id.qq_layout).setOnClickListener(this);
		findViewById(R.id.tel_layout).setOnClickListener(this);
		findViewById(R.id.sina_layout).setOnClickListener(this);
		findViewById(R.id.weixin_layout).setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public String getCls() {
		return "ContactUsActivity";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tel_layout:
			call(v);
			break;
		case R.id.qq_layout:
			// The third argument selects the identifier to copy: 2 for this package, 1 for the
			// case below.
			openApp("com.tencent.mobileqq", "请安装QQ客户端",2);
			break;
		case R.id.weixin_layout:
			openApp("com.tencent.mm", "请安装微信客户端",1);
			break;
		case R.id.sina_layout:
			Uri uri = Uri.parse("http://m.weibo.cn/u/1000000000");

			// ACTION_VIEW with an http URI lets the system choose whichever browser or app handles
			// the link.
			Intent it = new Intent(Intent.ACTION_VIEW, uri);

			startActivity(it);
			break;
		}
	}

	public void call(View v) {
		// ACTION_VIEW on a tel: URI opens the dialer with the number filled in; unlike
		// ACTION_CALL, it does not place the call itself.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("tel:4000000000")); 
		startActivity(intent);
	}

	/**
	 * errInfo is toasted when the package is absent. A type of 1 or 2 picks the clipboard text;
	 * any other value copies nothing and only launches the app.
	 */
	private void openApp(String packageName, String errInfo,int type) {
		if (checkIsInstall(packageName)) {
			try {
				// Uses android.text.ClipboardManager, whose setText stores plain text.
				ClipboardManager copyq  = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				if(type==2){
					copyq.setText("100000000");
					T.ss(R.string.copy_qq_number);
				}
				if(type==1){
					copyq.setText("demo_account");
					T.ss(R.string.copy_weixin_number);
				}
				// Any exception from looking up or starting the launch intent is caught below and
				// reported as open_err.
				Intent intent = mContext.getPackageManager()
						.getLaunchIntentForPackage(packageName);  
				mContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				T.ss(R.string.open_err);
			}
		} else {
			T.ss(errInfo);
		}
	}

	/**
	 * ShareSDK is initialised before the platform is fetched, as the existing comment requires.
	 * SSO is then enabled and the listener attached, and only after that is followFriend issued;
	 * only onComplete gives feedback.
	 */
	private void focusSina() {
		// 在主线程中初始化ShareSD,需要在使用其它方法前调用
		ShareSDK.initSDK(mContext);
		// 调用平台类对象的followFriend方法
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.SSOSetting(true);
		// 设置事件回调
		weibo.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
						
			}
			
			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				// The listener callback may not be on the main thread, so the toast is posted to
				// the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						T.ss(R.string.concerned_state);

					}
				});
			}
			
			@Override
			public void onCancel(Platform arg0, int arg1) {}
		});
		weibo.followFriend("示例商城");
	}

	/**
	 * Asks PackageManager for the package info and treats NameNotFoundException as not installed,
	 * so the method returns true exactly when a PackageInfo came back.
	 */
	public boolean checkIsInstall(String pkgName) {
		boolean flag = false;
		PackageInfo packageInfo = null;
		try {
			packageInfo = mContext.getPackageManager().getPackageInfo(pkgName,
					0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
		}
		return (packageInfo != null) ? true : flag;
	}
}
