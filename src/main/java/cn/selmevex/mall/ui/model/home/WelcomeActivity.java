/*
 * Shows the splash screen while analytics, push and the startup requests are set up, and leaves it
 * no sooner than 3000 ms after start. The "Init" request (code 108) may bring up a version update
 * dialog. A success without a dialog, a failure, or the dialog's completion callback each lead to
 * onVersion, which waits out the rest of the 3000 ms and calls redirect. On the first launch an
 * install report is posted and redirect opens the guide screen and clears the first-launch flag;
 * later launches open the tab screen. The background is a cached, time-scheduled image or a
 * bundled default.
 */
package cn.selmevex.mall.ui.model.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.ChannelCache;
import cn.selmevex.mall.common.cache.DataCache;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.cache.SysCache;
import cn.selmevex.mall.common.cons.Cons;
import cn.selmevex.mall.common.view.dialog.UpgradeDialog;
import cn.selmevex.mall.http.handler.CommonHandler;
import cn.selmevex.mall.http.handler.CustomerInfoHandler;
import cn.selmevex.mall.http.resp.InitResp;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.setting.Version;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.leo.base.entity.LMessage;
import com.leo.base.util.LBitmap;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BaseNormalActivity implements UpgradeDialog.UpgradeCallback {
	private long startTime;
	/**
	 * Kept apart from the inherited handler, which holds the install request's
	 * CustomerInfoHandler.
	 */
	private CommonHandler initHandler;

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_welcome);
		
		// Must be set before sendInstallRequest, which uses it.
		handler = new CustomerInfoHandler(this);
		
		AnalyticsConfig.setAppkey(Cons.Key.getUMkey());
		AnalyticsConfig.setChannel(ChannelCache.init(mContext).getChannelCode());
		MobclickAgent.openActivityDurationTrack(false);// 禁止默认的页面统计方式，这样将不会再自动统计Activity
		MobclickAgent.setDebugMode(true);
		MobclickAgent.setCatchUncaughtExceptions(true);
		MobclickAgent.updateOnlineConfig(this);	
		
		//初始化百度推送
		PushManager.startWork(getApplicationContext(), 0, Cons.Key.getPushKey());
		PushSettings.enableDebugMode(mContext, false);
		
		// Reads the first-launch flag before redirect clears it, so the install report goes out on
		// each launch until a redirect completes.
		sendInstallRequest();
		sendInitRequest();
		
		
		// onVersion measures the 3000 ms minimum from this moment.
		startTime = System.currentTimeMillis();
		// 加载背景图片
		this.showLoadBg();
	}
	
	private void sendInitRequest() {
		initHandler = new CommonHandler(this);
		initHandler.start("Init", null, 108);
	}

	/**
	 * Sent with request code 0, and only while SysCache reports the first opening.
	 */
	private void sendInstallRequest() {
		if (SysCache.init(mContext).getFirstIntoApp()) { //第一次打开应用
			handler.setHandleArgs(false);
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("osName", "Android");
			params.put("channelCode", ChannelCache.init(mContext).getChannelCode());
			params.put("channelName", ChannelCache.init(mContext).getChannelName());
			handler.start("InstallPost", params, 0);
		}
		
	}

	@Override
	public String getCls() {
		return "WelcomeActivity";
	}

	@Override
	protected void initData() {
	}

	@Override
	protected boolean isEmpty() {
		return false;
	}
	
	@Override
	public void onResultSuccess(LMessage msg, int reqCode) {
		super.onResultSuccess(msg, reqCode);
		if (108 == reqCode) {
			InitResp mInitResp = (InitResp) msg.getObj();
		
			// This activity is passed as the dialog callback, so when a dialog is shown the
			// redirect waits for onUpgradeComplete.
			boolean isFlag = Version.showUpdateDialog(this, mInitResp.version, this);
			if (!isFlag) {
				this.onVersion();
			}
		}
	}
	
	@Override
	public void onResultFail(LMessage msg, int reqCode) {
		super.onResultFail(msg, reqCode);
		
		// A failed init request still moves on, so the splash screen does not stall on it.
		if (108 == reqCode) {
			this.onVersion();
		}
	}
	
	// 版本更新回调
	@Override
	public void onUpgradeComplete() {
		this.onVersion();
	}
		
	/**
	 * Example: a reply 1200 ms after startTime posts redirect with an 1800 ms delay; a reply after
	 * 3500 ms redirects at once.
	 */
	public void onVersion() {
		long stopTime = 3000;
		// 欢迎页至少停留3000毫秒后再跳转
		long currTime = System.currentTimeMillis();
		long time = currTime - startTime;
		if (time < stopTime) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					redirect();
				}
			}, stopTime - time);
		} else {
			redirect();
		}
	}
	
	/**
	 * First launch opens the guide screen, sets the message flag to 2, turns on the notify setting
	 * and clears the first-launch flag, so later starts open the tab screen. finish removes the
	 * splash screen from the back stack.
	 */
	private void redirect() {
		SysCache cacheMgr = SysCache.init(this);
		Intent intent = new Intent();

		if (cacheMgr.getFirstIntoApp()) {
			intent.setAction("activity.mall.guideactivity");
			
			InfCache.init(this).setMsgFlag(2);
			
			cacheMgr.setIsSendNotify(true);
			cacheMgr.setFirstIntoApp(false);
		} else {
			intent.setAction("activity.mall.tabactivity");
		}

		if (intent.getAction() != null) {
			startActivity(intent);
			this.finish();
		}
	}
	
	/**
	 * Left empty so back does nothing while the splash screen waits.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	/**
	 * 加载启动背景图片，没有可用的缓存图片时显示默认图片
	 */
	@SuppressLint("SimpleDateFormat")
	private void showLoadBg() {
		// The cached value is a JSON array of objects with a "time" in yyyyMMddHH form and a
		// "url". The first entry in array order whose time is not later than now is chosen. Its
		// image is read from the image loader's cache directory, under the name
		// HashCodeFileNameGenerator gives that URL, and only if the file already exists.
		RelativeLayout bgView = (RelativeLayout) findViewById(R.id.relative);
		InputStream isBg = null;
		try {
			String imgUrl = DataCache.init(mContext).getLoadBg();
			if (!TextUtils.isEmpty(imgUrl)) {
				JSONArray ja = new JSONArray(imgUrl);
				int len = ja.length();
				if (len > 0) {
					SimpleDateFormat sdfEnd = new SimpleDateFormat(
							"yyyyMMddHH");
					String url = "";
					for (int i = 0; i < len; i++) {
						JSONObject obj = ja.getJSONObject(i);
						String time = obj.getString("time");
						long timestamp = sdfEnd.parse(time).getTime();
						long currentTimestamp = new Date().getTime();

						if (timestamp <= currentTimestamp) {
							url = obj.getString("url");
							break;
						}
					}

					if (!TextUtils.isEmpty(url)) {
						HashCodeFileNameGenerator mHashCodeFileNameGenerator = new HashCodeFileNameGenerator();
						String fileName = mHashCodeFileNameGenerator
								.generate(url);
						String filePath = StorageUtils
								.getCacheDirectory(this).getPath()
								+ File.separator + fileName;

						// 直接获取缓存的文件
						File file = new File(filePath);
						// Returns after setting the cached image; finally still closes the stream.
						if (file.exists()) {
							isBg = new FileInputStream(file);

							if (isBg != null) {
								// 设置背景
								bgView.setBackgroundDrawable(LBitmap.handleBigImgStream(
										mContext, isBg));
								return;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Bad JSON, an unparsable time or a read error all fall through to the default image
			// below.
			e.printStackTrace();
		} finally {
			if (isBg != null) {
				try {
					isBg.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// 否则显示默认的图片
		int mResourceId = R.raw.index_bg;
		// Reached when no entry is due, no cached file exists, or an error occurred.
		bgView.setBackgroundDrawable(LBitmap.handleBigImg(
				mContext, mResourceId));
	}
}
