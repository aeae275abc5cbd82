/*
 * Shows one app's details, which are fetched by the "appId" intent extra. The progress bar also
 * works as the action button: its click listener is swapped between the download, cancel, install
 * and open handlers. init registers a broadcast receiver, and initData sends the "AppDetail"
 * request. When the request succeeds, bindDetail fills the views, builds apkPath and picks the
 * starting button state. After that, onAppReciver updates progress and listeners from broadcasts
 * for this app, and onDestroy unregisters the receiver.
 */
package cn.selmevex.mall.ui.model.article;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.biz.handler.NetworkHandler;
import cn.selmevex.mall.data.entity.AppEntity;
import cn.selmevex.mall.common.Utils;
import cn.selmevex.mall.common.cons.Cons;
import cn.selmevex.mall.common.queue.Pool;
import cn.selmevex.mall.reciver.GmallAppReciver;
import cn.selmevex.mall.ui.base.BaseNormalActivity;

import com.leo.base.entity.LMessage;
import com.leo.base.util.PackageUtils;
import com.leo.base.util.ScreenUtils;
import com.leo.base.util.SDCardUtils;
import com.leo.base.widget.T;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AppDetailActivity extends BaseNormalActivity implements
		GmallAppReciver.AppBroadcastListener {

	/**
	 * Set in bindDetail, and read by checkLocalApk to find a previously downloaded package.
	 */
	String apkPath;

	ProgressBar progressBar;

	TextView statusText;

	AppEntity appInfo;

	private GmallAppReciver appReceiver;

	/**
	 * Each listener is built once and assigned to progressBar as the download or install state
	 * changes.
	 */
	View.OnClickListener downloadClickListener = new DownloadClickListener(this);

	View.OnClickListener installClickListener = new InstallClickListener(this);

	View.OnClickListener openClickListener = new OpenClickListener(this);

	View.OnClickListener cancelClickListener = new CancelClickListener(this);

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_app_detail_layout);
		handler = new NetworkHandler(this);
		progressBar = (ProgressBar) findViewById(R.id.app_progress);
		statusText = (TextView) findViewById(R.id.app_down_txt);
		appReceiver = new GmallAppReciver(mContext, this);
		appReceiver.register(); // 注册广播
	}

	@Override
	protected void initData() {
		int id = getIntent().getIntExtra("appId", 0);
		// An id of 0 means the extra was missing, so an error layout is shown and no request is
		// sent.
		if (id == 0) {
			handleLayout(10005, "抱歉~应用不存在或已被下架");
		} else {
			showProgressDialog("");
			Map<String, String> params = new HashMap<String, String>();
			params.put("appId", id + "");
			// 903 is the flag that onResultSuccess and onResultFail switch on; postDownloadCount's
			// 904 has no case, so its results only dismiss the dialog.
			handler.request("AppDetail", params,
					903);
		}
	}

	@Override
	public void onResultSuccess(LMessage msg, int apiFlag) {
		super.onResultSuccess(msg, apiFlag);
		dismissProgressDialog();
		switch (apiFlag) {
		case 903:
			appInfo = (AppEntity) msg.getData();
			if (appInfo != null) {
				bindDetail();
			}
			// handleLayout gets the response code even when no entity came back; isEmpty reports
			// appInfo == null.
			handleLayout(msg.getCode(), null);
			break;
		}
	}

	@Override
	public void onResultFail(LMessage msg, int apiFlag) {
		super.onResultFail(msg, apiFlag);
		dismissProgressDialog();
		switch (apiFlag) {
		case 903:
			handleLayout(msg.getCode(), msg.getMessage());
			break;
		}
	}

	/**
	 * 应用详情展示
	 */
	private void bindDetail() {
		// 加载图标
		ImageView iconView = (ImageView) findViewById(R.id.icon_view);
		ImageLoader.getInstance().displayImage(appInfo.iconPath, iconView,
				ImageOptionsUtil.getOptions(R.drawable.icon_default));
		TextView nameView = (TextView) findViewById(R.id.name_view);
		nameView.setText(appInfo.appName);
		TextView versionNameView = (TextView) findViewById(R.id.version_name_view);
		versionNameView.setText(appInfo.versionName + "");
		TextView sizeView = (TextView) findViewById(R.id.size_view);
		sizeView.setText(Utils.b2M(appInfo.size) + "M");
		TextView countView = (TextView) findViewById(R.id.count_view);
		countView.setText(appInfo.downTxt);
		TextView presentView = (TextView) findViewById(R.id.app_present);
		presentView.setText(Html.fromHtml(appInfo.appDesc));
		String imgPath = appInfo.imgPath;
		HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.app_cut_scroll_view);
		scrollView.setPadding(20, 10, 20, 10);
		if (!TextUtils.isEmpty(imgPath)) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.pic_slide_layout);
			// Clearing the container first keeps thumbnails from being added twice if the details
			// are bound again.
			layout.removeAllViews();
			// Screenshots arrive as one comma-separated string. "-thumbnail" is inserted before
			// the last dot, so "a/shot.png" becomes "a/shot-thumbnail.png". Each entry needs a
			// dot, because lastIndexOf gives -1 otherwise and substring then throws.
			String[] cuts = imgPath.split(",");
			for (int i = 0; i < cuts.length; i++) {
				String imgUrl = cuts[i];
				int point = imgUrl.lastIndexOf(".");
				String url = imgUrl.substring(0, point);
				String postfix = imgUrl.substring(point);
				layout.addView(createCutImageView(url + "-thumbnail" + postfix,
						i, i == (cuts.length - 1)));
			}
		} else {
			findViewById(R.id.app_cut_scroll_view).setVisibility(View.GONE);
		}
		// getName keeps only the last path segment of the app name, so "x/game" gives "game.apk"
		// in the cache directory.
		apkPath = SDCardUtils.getSdPath(this) + Cons.Config.APP_CACHE
				+ new File(appInfo.appName).getName() + ".apk";
		updateActionButton();
	}

	/**
	 * 按钮样式
	 */
	private void updateActionButton() {
		// The checks run in priority order: an active download shows cancel, then an installed
		// package shows open, and only after that is a local file considered.
		if (Pool.instance(getApplicationContext()).isExec(appInfo.getKey())) {
			statusText.setText("0%");
			progressBar.setOnClickListener(cancelClickListener);
		} else if (PackageUtils.checkIsInstall(this, appInfo.pkgName)) {
			statusText.setText("");
			progressBar.setOnClickListener(openClickListener);
		} else {
			checkLocalApk();
		}

	}

	/**
	 * apk文件检测
	 */
	private void checkLocalApk() {
		File file = new File(apkPath);
		if (file.exists()) {
			// A file whose length equals the reported size counts as complete and offers install.
			// A partial file offers download again.
			if (file.length() == appInfo.size) {
				statusText.setText("");
				progressBar.setOnClickListener(installClickListener);
			} else {
				statusText.setText("");
				progressBar.setOnClickListener(downloadClickListener);
			}
		} else {
			statusText.setText("");
			progressBar.setOnClickListener(downloadClickListener);
		}
	}

	@Override
	public void onAppReciver(Intent intent) {
		// Broadcasts can arrive before the detail request returns, so they are ignored until
		// appInfo exists.
		if (intent == null || appInfo == null) {
			return;
		}
		String key = intent.getStringExtra("key");
		String data = intent.getDataString();
		// Download broadcasts are matched by the task key, and package broadcasts by a data string
		// of the form "package:" plus the package name.
		if (appInfo.getKey().equals(key)
				|| ("package:" + appInfo.pkgName).equals(data)) {
			switch (intent.getIntExtra("broadcast", 0)) {
			case 1001:
				// 1001 carries the progress value shown as a percentage. 1002 records the download
				// and switches to install. 1003 switches to open. 1004 and 1005 fall back to
				// download.
				int progress = intent.getIntExtra("progress", 0);
				progressBar.setProgress(progress);
				statusText.setText(progress + "%");
				break;
			case 1002:
				postDownloadCount();
				statusText.setText("");
				progressBar.setOnClickListener(installClickListener);
				progressBar.setProgress(0);
				break;
			case 1003:
				statusText.setText("");
				progressBar.setOnClickListener(openClickListener);
				break;
			case 1004:
				T.ss("");
				statusText.setText("");
				progressBar.setOnClickListener(downloadClickListener);
				break;
			case 1005:
				statusText.setText("");
				progressBar.setOnClickListener(downloadClickListener);
				break;
			}
		}
	}

	/**
	 * 下载记录
	 */
	private void postDownloadCount() {
		// The id is read again from the intent rather than from appInfo.
		int id = getIntent().getIntExtra("appId", 0);
		Map<String, String> params = new HashMap<String, String>();
		params.put("appId", id + "");
		handler.request("AppDownPost", params,
				904);
	}

	/**
	 * 截图缩略图创建
	 */
	private View createCutImageView(String imgUrl, int position, boolean isLast) {
		ImageView view = new ImageView(this);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		// Three thumbnails fit across the screen. On a 1080×1920 screen each is (1080-80)/3 = 333
		// wide and (1920-100)/3 = 606 high, with weight 1.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(ScreenUtils.getScreenWidth(this) - 80) / 3,
				(ScreenUtils.getScreenHeight(this) - 100) / 3, 1);
		// Only the gaps between thumbnails get a 20px right margin, so the last one is not padded.
		if (!isLast) {
			layoutParams.setMargins(0, 0, 20, 0);
		}
		view.setLayoutParams(layoutParams);
		ImageLoader.getInstance().displayImage(imgUrl, view,
				ImageOptionsUtil.getOptions(R.drawable.app_cut_default));

		// The position lets the click listener know which screenshot was tapped.
		view.setOnClickListener(new ImageClickListener(this, position));

		return view;
	}

	@Override
	protected boolean isEmpty() {
		return appInfo == null;
	}

	@Override
	public String getCls() {
		return "AppDetailActivity";
	}

	@Override
	protected void onDestroy() {
		// The null check covers a destroy before init; the receiver is unregistered before its
		// reference is dropped.
		if (appReceiver != null) {
			appReceiver.unRegister();
			appReceiver = null;
		}
		progressBar = null;
		statusText = null;
		appInfo = null;
		apkPath = null;
		super.onDestroy();
	}

}
