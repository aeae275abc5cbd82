/*
 * Shows the about page: the app version name, an HTML intro bundled with the app, an underlined
 * agreement link and three social buttons. The agreement link opens InterestActivity with isTreaty
 * set to true. Two of the buttons go through openSocialApp, which checks isAppInstalled and then
 * starts the package's launch intent. The third button opens a web page with ACTION_VIEW.
 */
package cn.selmevex.mall.ui.model.left;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import cn.selmevex.cache.DeviceCache;
import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.utils.T;

public class AboutUsActivity extends BaseNormalActivity implements
		OnClickListener {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_about_us_layout);
		initViews();
	}

	private void initViews() {

		TextView content = (TextView) findViewById(R.id.treaty_content_view);
		// setFlags replaces the whole flag set, so the text ends up with only underline and
		// anti-aliasing turned on.
		content.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		TextView verison = (TextView) findViewById(R.id.verison_code);
		verison.setText(DeviceCache.init().getAppVersionName(ctx));

		WebView webView = (WebView) findViewById(R.id.intro_web_view);
		// Loads a page packaged in the app's assets folder, so the intro does not come from the
		// network.
		webView.loadUrl("file:///android_asset/about_us.html");

		content.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, InterestActivity.class);
				intent.putExtra("isTreaty", true);
				startActivity(intent);
			}
		});

		findViewById(R.id.jimao_qq_zone).setOnClickListener(this);
		findViewById(R.id.sns_sina).setOnClickListener(this);
		findViewById(R.id.sns_weixin).setOnClickListener(this);
	}

	/**
	 * Public and taking a View, which is the signature an XML onClick handler needs. It asks the
	 * system to view a fixed tel: URI, which shows the number rather than placing the call.
	 */
	public void call(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("tel:4000000000")); // 传递号码
		startActivity(intent);
	}

	@Override
	public void setCls() {
		clsName = "AboutUsActivity";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jimao_qq_zone:
			openSocialApp("com.tencent.mobileqq", "请安装QQ客户端", 2);
			break;
		case R.id.sns_sina:
			Uri uri = Uri.parse("http://m.weibo.cn/u/1000000000");
			Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent2);
			break;
		case R.id.sns_weixin:
			openSocialApp("com.tencent.mm", "请安装微信客户端", 1);
			break;
		}

	}

	/**
	 * With type 2, the method first copies a fixed number to the clipboard and then launches the
	 * app; any other type only launches. A package that is not installed shows notFount instead.
	 * Any exception thrown during the launch is caught, printed and reported with a generic
	 * message.
	 */
	private void openSocialApp(String packageName, String notFount, int type) {
		if (isAppInstalled(packageName)) {
			try {
				if (type == 2) {
					ClipboardManager clipboard = (ClipboardManager) ctx
							.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText("100000000");
					T.toast(ctx, R.string.copy_qq_number);
				}

				Intent intent = ctx.getPackageManager()
						.getLaunchIntentForPackage(packageName);
				ctx.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(ctx, "打开客户端出错了", Toast.LENGTH_SHORT).show();
			}

		} else {
			T.toast(ctx, notFount);
		}
	}

	/*
	 * 判断某应用程序是否安装
	 */
	public boolean isAppInstalled(String packageName) {
		boolean installed = false;
		PackageInfo packageInfo = null;
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not present. The
			// catch swallows it, packageInfo stays null and the method returns false.
			packageInfo = ctx.getPackageManager().getPackageInfo(packageName,
					0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (packageInfo != null) {
			installed = true;
		}
		return installed;
	}

}
