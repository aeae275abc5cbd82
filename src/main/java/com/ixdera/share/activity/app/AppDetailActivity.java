/*
 * Shows one app's details, fetched by its appId extra, and drives its download and install flow
 * from a single progress-bar button whose label and click listener change with the app's status.
 * loadAppData reads the intent (again on onNewIntent), registers a BigBangReceiver once and sends
 * the detail request. onResponse fills the views and calls refreshState, which derives the shown
 * status from the server status, whether the package is installed and the length of any APK file
 * on disk. The receiver callbacks onTaskProgress and onCheckInResult then change appInfo's status
 * and rebind the button. The share view switches between share and stop roles around a running
 * download.
 */
package com.ixdera.share.activity.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import com.ixdera.data.UserSession;
import com.ixdera.api.ApiPostRequest;
import com.ixdera.api.ApiRequest2;
import com.ixdera.api.response.ApiResponse;
import com.ixdera.api.listener.ResponseListener;
import com.ixdera.api.model.AppInfo;
import com.ixdera.api.model.ResultInfo;
import com.ixdera.download.ApkDownloadManager;
import com.ixdera.download.DownloadTask;
import com.ixdera.util.AppUtil;
import com.ixdera.util.LogUtil;
import com.ixdera.util.NumberUtil;
import com.ixdera.util.PathUtils;
import com.ixdera.util.ScreenUtil;
import com.ixdera.util.ToastUtil;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.share.reciver.BigBangReceiver;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AppDetailActivity extends BaseActivity implements View.OnClickListener,
		ResponseListener, BigBangReceiver.ResultListener {

	private BigBangReceiver bigBangReceiver;
	private ProgressBar progressBar;
	private ImageView shareView;
	private TextView scoreView;
	/**
	 * Null until the detail response arrives; the receiver callbacks return early while it is
	 * null.
	 */
	AppInfo appInfo;

	int position;
	private Intent intent;
	private int msgId;
	private int redirectFlag;
	private int clickIndex;

	private int appId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.app_detail_layout);

		this.intent = this.getIntent();
		// Read only here, not in onNewIntent, so goBack follows the intent that first launched the
		// activity.
		this.redirectFlag = intent.getIntExtra("redirectFlag", 0);

		this.loadAppData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 保存新的intent
		this.intent = intent;
		this.loadAppData();
	}

	/**
	 * 加载应用信息
	 */
	private void loadAppData() {
		this.appId = this.intent.getIntExtra("appId", 0);
		// A missing or zero appId skips all setup and ends the activity through showNotFound.
		if (this.appId != 0) {
			// 标题栏事件
			this.findViewById(R.id.title_bar_back_btn_id).setOnClickListener(
					this);
			this.findViewById(R.id.title_bar_right_btn_id).setOnClickListener(
					this);
			// 进度条
			this.progressBar = (ProgressBar) this
					.findViewById(R.id.app_progress);
			// 分享/停止按钮
			this.shareView = (ImageView) this.findViewById(R.id.share_view);
			// 积分
			this.scoreView = (TextView) this.findViewById(R.id.score_view);

			// 获取传递过来的数据
			this.position = this.intent.getIntExtra("position", 0);

			// Guarded so a reload from onNewIntent does not register a second receiver; onDestroy
			// unregisters it.
			if (this.bigBangReceiver == null) {
				this.bigBangReceiver = new BigBangReceiver(activityContext,
						AppDetailActivity.this);
				this.bigBangReceiver.register();
			}
			this.requestDetail();
		} else {
			showNotFound();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			this.goBack();
			break;
		// The favourite post uses request id 25, which onResponse matches to show a success toast.
		// The app id is sent as favoriteId with processType 6.
		case R.id.title_bar_right_btn_id:
			// 收藏
			ApiPostRequest apiCollect = new ApiPostRequest(activityContext,
					25, this);
			Map params5 = new HashMap();
			params5.put("favoriteId", this.appId);
			params5.put("processType", 6);
			apiCollect.send("FavoritePost", R.string.in_sc, params5);
			break;
		}
	}

	/**
	 * 请求应用详情
	 */
	private void requestDetail() {
		ApiRequest2 apiRequest = new ApiRequest2(activityContext,
				4, this);
		Map<String, Object> params = new HashMap<String, Object>();
		this.clickIndex = this.intent.getIntExtra("clickIndex", 0);
		this.msgId = this.intent.getIntExtra("msgId", 0);
		int sendType = this.intent.getIntExtra("sendType", 0);
		int msgStatus = this.intent.getIntExtra("msgStatus", 0);
		// Before the detail request is sent, a message with sendType 2 whose msgStatus is not 1 is
		// updated in the user session with -1 for its msgId.
		if (sendType == 2 && msgStatus != 1) {
			UserSession.getInstance(activityContext).updateMessage(msgId, -1);
		}
		params.put("id", this.appId);
		params.put("msgId", this.msgId);
		apiRequest.send("AppDetail", R.string.load_default, params);
	}

	@Override
	public void onResponse(int requestId, ApiResponse response) {
		// A response can arrive after the activity is destroyed, and isDestroyed stops it from
		// touching released views. Request id 4 is the detail request sent by requestDetail, and
		// 25 is the favourite post.
		if (this.isDestroyed)
			return;
		switch (requestId) {
		case 4:
			this.appInfo = (AppInfo) response.getData();
			// A null payload is handled like an unknown app: a toast, then finish.
			if (this.appInfo != null) {
				this.findViewById(R.id.app_detail_layout).setVisibility(
						View.VISIBLE);
				ImageView iconView = (ImageView) this
						.findViewById(R.id.app_icon);
				TextView appNameView = (TextView) this
						.findViewById(R.id.app_name_view);
				TextView appAuthorView = (TextView) this
						.findViewById(R.id.app_author_view);
				TextView downNumberView = (TextView) this
						.findViewById(R.id.down_count_view);

				TextView appVersionView = (TextView) this
						.findViewById(R.id.app_version);
				TextView appSizeView = (TextView) this
						.findViewById(R.id.app_size);
				TextView appTimeView = (TextView) this
						.findViewById(R.id.app_time);

				TextView appPresentView = (TextView) this
						.findViewById(R.id.app_present);

				// 图标
				ImageLoader.getInstance().displayImage(
						this.appInfo.getIconUrl(), iconView,
						this.getDisplayOptions(R.drawable.icon_default));
				// 名称
				appNameView.setText(this.appInfo.getName());
				// 政务类
				if (appInfo.getIsGov() == 1) {
					ImageView govIconView = (ImageView) findViewById(R.id.gov_icon);
					govIconView.setBackgroundResource(R.drawable.gov);
				}
				// 作者
				appAuthorView.setText(this.appInfo.getAuthor());
				// 下载次数
				downNumberView.setText(NumberUtil.format(Integer.valueOf(this.appInfo
						.getDownCount())));
				// 积分
				this.scoreView.setText("安装激活得" + this.appInfo.getPoints());
				// 版本
				appVersionView.setText(this.appInfo.getVersion());
				// 大小
				appSizeView.setText(new StringBuilder(String.valueOf(
						NumberUtil.format(this.appInfo.getSize()))).append("M")
						.toString());
				// 时间
				appTimeView.setText(this.appInfo.getTime());
				// 介绍
				appPresentView.setText(Html.fromHtml(this.appInfo.getPresent()));
				// 截图
				String cutImages = this.appInfo.getCutImages();
				if (!TextUtils.isEmpty(cutImages)) {
					LinearLayout slider = (LinearLayout) this
							.findViewById(R.id.pic_slide_layout);
					// Cleared first so that a reload through onNewIntent does not append a second
					// set of thumbnails.
					slider.removeAllViews();
					// Each comma-separated URL must contain a dot, because -thumbnail is inserted
					// before the last dot, so a/b.png becomes a/b-thumbnail.png. The last
					// thumbnail is flagged so it gets no right margin.
					String[] imageUrls = cutImages.split(",");
					for (int i = 0; i < imageUrls.length; i++) {
						String imageUrl = imageUrls[i];
						int pos = imageUrl.lastIndexOf(".");
						String begin = imageUrl.substring(0, pos);
						String end = imageUrl.substring(pos);
						slider.addView(this.createThumbView(new StringBuilder(
								begin).append("-thumbnail").append(end)
								.toString(), i, i == imageUrls.length - 1));
					}
				} else {
					this.findViewById(R.id.app_cut_scroll_view).setVisibility(
							View.GONE);
				}
				// 状态
				refreshState();
			} else {
				showNotFound();
			}
			break;
		case 25:
			ToastUtil.show(activityContext, "收藏成功!");
			break;
		}
	}

	@Override
	public void onError(int requestId, int errorType, String message) {
		if (!this.isDestroyed) {
			ToastUtil.show(activityContext, message);
			// A failed detail request leaves nothing to show, so the activity closes; other
			// failures only show a toast.
			if (requestId == 4)
				finish();
		}
	}

	/**
	 * 创建缩略图视图
	 * 
	 * @param url
	 * @param index
	 * @param isLast
	 */
	private View createThumbView(String url, int index, boolean isLast) {
		ImageView view = new ImageView(this);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		// Each thumbnail is a third of the screen in both width and height, with weight 1. All but
		// the last get a 20 px right margin to space them apart.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ScreenUtil.getWidth(activityContext) / 3,
				ScreenUtil.getHeight(activityContext) / 3, 1);
		if (!isLast) {
			layoutParams.setMargins(0, 0, 20, 0);
		}
		view.setLayoutParams(layoutParams);
		ImageLoader.getInstance().displayImage(url, view,
				this.getDisplayOptions(R.drawable.app_cut_default));
		view.setOnClickListener(new ThumbClickListener(this, index));
		return view;
	}

	private void showNotFound() {
		if (!this.isDestroyed) {
			ToastUtil.show(activityContext, "抱歉~应用不存在");
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in loadAppData. Nulling appInfo makes the receiver
		// callbacks return early through their null checks.
		if (this.bigBangReceiver != null) {
			this.bigBangReceiver.unregister();
			this.bigBangReceiver = null;
		}
		this.appInfo = null;
		this.progressBar = null;
		this.shareView = null;
		this.scoreView = null;
		this.intent = null;
	}

	/**
	 * 设置文字
	 * 
	 * @param text
	 */
	final void setDownloadText(String text) {
		TextView downloadTextView = (TextView) findViewById(R.id.app_down_txt);
		downloadTextView.setText(text);
	}

	/**
	 * 刷新当前状态
	 */
	private void refreshState() {
		// The status is normalised before the switch: 5 and 6 are stored back as 7. Status 7
		// replaces the score text and removes its compound drawables.
		int status = this.appInfo.getStatus();
		// 签到状态按已激活处理
		if (status == 5 || status == 6) {
			status = 7;
			this.appInfo.setStatus(status);
		}

		if (status == 7) {
			this.scoreView.setText("已激活");
			this.scoreView.setCompoundDrawables(null, null, null, null);
		}

		// 应用未安装时，按安装包情况重新判断状态
		if ((status == 3 || status == 7)
				&& !AppUtil.isInstalled(activityContext,
						this.appInfo.getPackageName())) {
			this.appInfo.setPrevStatus(status);
			File apkFile = new File(new StringBuilder(String.valueOf(PathUtils
					.getPath(activityContext))).append("LLMAO/apk/")
					.append(this.appInfo.getName()).append(".apk").toString());
			if (apkFile.exists() && apkFile.length() == this.appInfo.getSize()) {
				status = 2;
			} else {
				status = 1;
			}
			this.appInfo.setStatus(status);
		}

		// 设置分享按钮
		this.setShareButton();
		// Each case rebinds the progress bar's click listener; status 8 removes it, so taps do
		// nothing while waiting.
		switch (this.appInfo.getStatus()) {
		case 1:
			this.showDownloadPrompt();
			break;
		case 2:
			this.setDownloadText("安装");
			this.progressBar.setOnClickListener(new OpenClickListener(this));
			break;
		case 3:
			this.setActionButton("激活", 1);
			break;
		case 5:
			// 更新分值
			this.scoreView.setText(this.appInfo.getSignPoints() + "可得"
					+ this.appInfo.getPoints());
			// 提示签到
			this.setDownloadText("待签到");
			this.progressBar.setOnClickListener(new SignInClickListener(this));
			break;
		case 6:
			// 更新分值
			this.scoreView.setText(this.appInfo.getSignPoints() + "可得"
					+ this.appInfo.getPoints());
			// 提示签到
			this.setActionButton("签到", 2);
			break;
		case 7:
			// 提示运行，并响应运行
			this.setDownloadText("运行");
			this.progressBar.setOnClickListener(new RunClickListener(this));
			break;
		case 8:
			this.setDownloadText("等待");
			this.progressBar.setOnClickListener(null);
			break;
		}
	}

	/**
	 * 显示下载等待提示
	 */
	private void showDownloadPrompt() {
		// 判断是否已经下载了一部分
		File apkFile = new File(new StringBuilder(String.valueOf(PathUtils
				.getPath(activityContext))).append("LLMAO/apk/")
				.append(this.appInfo.getName()).append(".apk").toString());
		// A file shorter than the app size counts as partial and shows the continue label, while a
		// missing or full-size file shows the start label. Both cases bind the same start
		// listener.
		if (apkFile.exists() && apkFile.length() < this.appInfo.getSize()) {
			this.setDownloadText("继续下载");
		} else {
			this.setDownloadText("立即下载");
		}
		this.progressBar
				.setOnClickListener(new StartDownloadClickListener(this));
	}

	private void setShareButton() {
		this.shareView.setBackgroundResource(R.drawable.app_share_btn_anim);
		this.shareView.setOnClickListener(new ShareClickListener(this));
	}

	/**
	 * 设置停止下载按钮
	 */
	private void setStopButton() {
		this.shareView.setBackgroundResource(R.drawable.app_stop_btn_anim);
		this.shareView.setOnClickListener(new StopClickListener(this));
	}

	private void setActionButton(String text, int actionId) {
		this.setDownloadText(text);
		this.progressBar.setOnClickListener(new ActionClickListener(this, text,
				actionId));
	}

	@Override
	public void onTaskProgress(int category, String taskId, int appId,
			int progress) {
		if (this.appInfo == null) {
			return;
		}

		// Category 5 is matched by package name through onPackageInstalled. Every other category
		// must carry this app's task id, so events for other downloads are ignored.
		if (category == 5) {
			this.onPackageInstalled(taskId);
		} else {
			if (!this.appInfo.getTaskId().equals(taskId))
				return;

			switch (category) {
			// Category 1 reports progress: status becomes 9, the percentage is shown on the bar
			// and the share view becomes a stop button.
			case 1:
				this.appInfo.setStatus(9);
				this.showProgress(progress, taskId);
				this.setStopButton();
				break;
			case 2:
				// 下载量
				TextView downCountView = (TextView) this
						.findViewById(R.id.down_count_view);
				downCountView.setText(NumberUtil.format(Integer.valueOf(this.appInfo
						.getDownCount())));

				// 判断是否已安装软件
				if (AppUtil.isInstalled(activityContext,
						this.appInfo.getPackageName())) {
					int retryStatus = this.appInfo.getRetryStatus();
					if (retryStatus == 0 || retryStatus == 1
							|| retryStatus == 2) {
						this.appInfo.setStatus(3);
					} else {
						this.appInfo.setStatus(retryStatus);
					}
					this.refreshState();
				} else {
					this.appInfo.setStatus(2);
					this.showInstallButton(this.appInfo.getName());
					this.setShareButton();
				}
				break;
			// Categories 3 and 6 both fall back to status 1 and the share button. Category 3 adds
			// a failure toast and the plain download action, while 6 resets the bar to the resume
			// state.
			case 3:
				ToastUtil.show(activityContext, "\""
						+ this.appInfo.getName() + "\"下载失败");
				this.appInfo.setStatus(1);
				this.showDownloadAction(taskId, appId);
				this.setShareButton();
				break;
			case 4:
				this.appInfo.setStatus(8);
				this.startDownload(taskId, appId);
				break;
			case 6:
				this.appInfo.setStatus(1);
				this.showResumeButton(taskId, appId);
				this.setShareButton();
				break;
			}
		}
	}

	/**
	 * 签到成功
	 * 
	 * @param taskId
	 */
	@Override
	public void onCheckInResult(int category, String taskId,
			ResultInfo resultInfo, String appName) {
		if (this.appInfo == null) {
			return;
		}
		// Only result code 3 with category 7 for this app's task id counts. The status then
		// becomes 7 and refreshState redraws the screen.
		if (resultInfo.getCode() == 3
				&& category == 7
				&& this.appInfo.getTaskId().equals(taskId)) {
			this.appInfo.setStatus(7);
			ToastUtil.show(activityContext, "恭喜~" + appName + "成功！");
			this.refreshState();
		}
	}

	/**
	 * 显示下载进度
	 * 
	 * @param progress
	 * @param taskId
	 */
	private void showProgress(int progress, String taskId) {
		this.setDownloadText(new StringBuilder(String.valueOf(progress))
				.append("%").toString());
		this.progressBar.setProgress(progress);
		// Clicks during a download go to a listener bound to this task id.
		this.progressBar.setOnClickListener(new ProgressClickListener(this,
				taskId));
	}

	/**
	 * 显示安装状态
	 * 
	 * @param apkFilePath
	 */
	private void showInstallButton(String apkFilePath) {
		this.setDownloadText("安装");
		this.progressBar.setOnClickListener(new InstallClickListener(this,
				apkFilePath));
	}

	/**
	 * 显示下载按钮
	 * 
	 * @param taskId
	 */
	private void showDownloadAction(String taskId, int appId) {
		this.setDownloadText("下载");
		this.progressBar.setOnClickListener(new DownloadClickListener(this,
				taskId, appId));
	}

	private void startDownload(String taskId, int appId) {
		// 检查文件是否存在
		File apkFile = new File(new StringBuilder(String.valueOf(PathUtils
				.getPath(activityContext))).append("LLMAO/apk/")
				.append(this.appInfo.getName()).append(".apk").toString());
		// A file at or above the expected size is deleted, so the download starts over; a shorter
		// partial file is left in place.
		if (apkFile.exists() && apkFile.length() >= this.appInfo.getSize()) {
			apkFile.delete();
		}
		LogUtil.d("log", "url:" + this.appInfo.getUrl());
		// The task's file name is the app name plus .apk, the same name refreshState and
		// showDownloadPrompt look for. The task also carries the app id as a string.
		DownloadTask task = new DownloadTask(activityContext,
				this.appInfo.getName() + ".apk", this.appInfo.getUrl(), appId,
				new StringBuilder(String.valueOf(this.appInfo.getId()))
						.toString());
		ApkDownloadManager manager = ApkDownloadManager.getInstance(activityContext);
		manager.enqueue(task);
		// Until progress arrives, the bar shows the waiting label and has no click action.
		this.setDownloadText("等待");
		this.progressBar.setOnClickListener(null);
	}

	private void showResumeButton(String taskId, int appId) {
		this.setDownloadText("继续下载");
		this.progressBar.setProgress(0);
		this.progressBar.setOnClickListener(new ResumeClickListener(this,
				taskId, appId));
	}

	private void onPackageInstalled(String taskId) {
		// The text after the first colon is compared with the package name, so x:com.example.app
		// gives com.example.app. With no colon, indexOf returns -1 and the whole id is used.
		String appId = taskId.substring(taskId.indexOf(":") + 1);
		if (this.appInfo.getPackageName().equals(appId)) {
			int retryStatus = this.appInfo.getRetryStatus();
			// Same rule as category 2: retry statuses 0 to 2 become 3, and others are restored.
			// refreshState then turns 5 and 6 into 7.
			if (retryStatus == 0 || retryStatus == 1 || retryStatus == 2) {
				this.appInfo.setStatus(3);
			} else {
				this.appInfo.setStatus(retryStatus);
			}
			this.refreshState();
		}
	}

	/**
	 * 返回事件
	 */
	private void goBack() {
		// redirectFlag 2 opens the home action. Flag 1 reopens the message list with clickIndex,
		// isRefresh true and redirectType 6, and any other value just finishes.
		if (this.redirectFlag == 2) {
			Intent intent = new Intent("activity.llmao.home");
			startActivity(intent);
			finish();
		} else if (this.redirectFlag == 1) {
			Intent intent = new Intent("activity.llmao.messagelistactivity");
			intent.putExtra("clickIndex", this.clickIndex);
			intent.putExtra("isRefresh", true);
			intent.putExtra("redirectType", 6);
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through goBack, so the same redirect rules apply as for the
		// title-bar button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.goBack();
		}
		return false;
	}
}
