/*
 * Lets the user bind or unbind Sina Weibo, Renren and QZone accounts through ShareSDK. Tapping a
 * row calls startAuthorize. An already valid platform gets a confirm dialog whose onSubmit removes
 * the account locally. Otherwise a loading dialog opens and authorization starts, with results
 * arriving in authListener. A completed authorization posts the account to "CustomerSocialPost",
 * and both HTTP callbacks close the dialog and redraw all three rows. The platform field holds the
 * last platform tapped and is shared by startAuthorize, onSubmit and onDestroy.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import cn.selmevex.mall.common.view.dialog.ConfirmDialog;
import cn.selmevex.mall.common.view.dialog.ConfirmDialog.ConfirmListener;
import cn.selmevex.mall.common.view.dialog.LoadDialog;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;

import com.ixdera.net.ApiPostRequest;
import com.ixdera.share.activity.base.BaseActivity;
import com.leo.base.widget.T;

import java.util.HashMap;
import java.util.Map;

public class SnsBindActivity extends BaseActivity implements
		View.OnClickListener, HttpCallback, ConfirmListener {

	/**
	 * Set on every tap, so confirming the unbind dialog acts on the row that opened it.
	 */
	private Platform platform;

	/**
	 * Created in onCreate, so its messages run on the main thread. authListener sends it codes 1
	 * to 3 from the platform callbacks.
	 */
	Handler handler;

	/**
	 * A new dialog is made for each authorization attempt. It is closed by the handler on error or
	 * cancel, or by either HTTP callback after the bind post.
	 */
	LoadDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_layout);
		// Code 1 (authorization complete) leaves the dialog open because the bind request that
		// follows still has to finish.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// 2授权出错，3取消授权：关闭绑定中的提示
				if (msg.what != 1 && progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		};
		findViewById(R.id.back_view).setOnClickListener(this);
		findViewById(R.id.sina_layout).setOnClickListener(this);
		findViewById(R.id.renren_layout).setOnClickListener(this);
		findViewById(R.id.qzone_layout).setOnClickListener(this);
		refreshAllBindStates();
	}

	/**
	 * 刷新全部绑定状态
	 */
	private void refreshAllBindStates() {
		refreshSinaState();
		refreshRenrenState();
		refreshQzoneState();
	}

	/**
	 * The three refresh methods differ only in platform name and view ids. A valid platform shows
	 * its stored nickname, the colored icon and the unbind label. Otherwise the name is blanked
	 * and the default icon and unbound label are shown.
	 */
	private void refreshSinaState() {
		Platform platform = ShareSDK.getPlatform(activityContext,
				SinaWeibo.NAME);
		TextView nameView = (TextView) findViewById(R.id.sina_nikename_view);
		ImageView imageView = (ImageView) findViewById(R.id.sns_sina_view);
		TextView stateView = (TextView) findViewById(R.id.sina_bd_state_view);
		if (platform.isValid()) {
			nameView.setText(platform.getDb().get("nickname"));
			imageView.setBackgroundResource(R.drawable.sns_sina);
			stateView.setText("解绑");
		} else {
			nameView.setText("");
			imageView.setBackgroundResource(R.drawable.sns_sina_default);
			stateView.setText("未绑定");
		}

	}

	private void refreshRenrenState() {
		Platform platform = ShareSDK
				.getPlatform(activityContext, Renren.NAME);
		TextView nameView = (TextView) findViewById(R.id.renren_nikename_view);
		ImageView imageView = (ImageView) findViewById(R.id.sns_renren_view);
		TextView stateView = (TextView) findViewById(R.id.renren_bd_state_view);
		if (platform.isValid()) {
			nameView.setText(platform.getDb().get("nickname"));
			imageView.setBackgroundResource(R.drawable.sns_renren);
			stateView.setText("解绑");
		} else {
			nameView.setText("");
			imageView.setBackgroundResource(R.drawable.sns_renren_default);
			stateView.setText("未绑定");
		}
	}

	private void refreshQzoneState() {
		Platform platform = ShareSDK.getPlatform(activityContext,
				QZone.NAME);
		TextView nameView = (TextView) findViewById(R.id.qzone_nikename_view);
		ImageView imageView = (ImageView) findViewById(R.id.sns_qzone_view);
		TextView stateView = (TextView) findViewById(R.id.qzone_bd_state_view);
		if (platform.isValid()) {
			nameView.setText(platform.getDb().get("nickname"));
			imageView.setBackgroundResource(R.drawable.sns_qzone);
			stateView.setText("解绑");
		} else {
			nameView.setText("");
			imageView.setBackgroundResource(R.drawable.sns_qzone_default);
			stateView.setText("未绑定");
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_view:
		
			finish();
			break;

		case R.id.sina_layout:
			startAuthorize(cn.sharesdk.sina.weibo.SinaWeibo.NAME);
			break;

		case R.id.renren_layout:
			startAuthorize(cn.sharesdk.renren.Renren.NAME);
			break;

		case R.id.qzone_layout:
			startAuthorize(cn.sharesdk.tencent.qzone.QZone.NAME);
			break;

		default:
			break;
		}
	}

	/**
	 * 发起授权或解绑
	 * 
	 * @param platformName
	 *            平台名称
	 */
	private void startAuthorize(String platformName) {
		platform = ShareSDK.getPlatform(activityContext, platformName);
		// Set to true here and set back to false in onComplete.
		platform.SSOSetting(true);

		// A valid platform already holds an authorization, so the tap becomes an unbind request.
		// The dialog's tag 0 is not checked by onSubmit.
		if (platform.isValid()) {
			// 解绑
			ConfirmDialog dialog = new ConfirmDialog(activityContext, this,
					"您确定解绑帐号吗?", 0);
			dialog.setSubTxt("确定");
			dialog.setCancelTxt("取消");
			dialog.show();
		} else {
			// 授权
			progressDialog = new LoadDialog(activityContext, R.style.LoadDialog,
					R.string.in_binding);
			
			progressDialog.show();
			// The listener is attached before authorize() so that every outcome reaches
			// authListener.
			platform.setPlatformActionListener(authListener);
			platform.authorize();
		}
	}

	/**
	 * 界面销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler = null;
		// Detaching the listener stops a late authorization result from reaching authListener,
		// whose callbacks use the handler nulled above.
		if (platform != null) {
			platform.setPlatformActionListener(null);
		}
		platform = null;

	}

	/**
	 * 提交第三方绑定的帐号数据
	 * 
	 * @param account
	 *            帐号
	 * @param type
	 *            类型
	 */
	private void postSocialBind(String account, int type) {
		// Tag 28 is handed back to the callbacks, which do not read it.
		ApiPostRequest appRequest = new ApiPostRequest(
				activityContext, 28, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("account", account);
		params.put("type", type);
		// The server result comes back to this activity's onHttpSuccess or onHttpError.
		appRequest.send("CustomerSocialPost", params, false);
	}

	@Override
	public void onHttpSuccess(int tag, HttpResponse response) {
		if (!isDestroyed) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			T.toast(activityContext, "绑定成功");
			// Redrawing reads each platform's local state again, so the newly authorized row
			// switches to its bound look.
			refreshAllBindStates();
		}

	}

	@Override
	public void onHttpError(int tag, int errorCode, String errorMsg) {
		if (!isDestroyed) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			T.toast(activityContext, errorMsg);
			// The rows are redrawn after a failure as well, so they match whatever each platform
			// now reports.
			refreshAllBindStates();
		}
	}

	// 回调监听器
	@SuppressWarnings("unused")
	PlatformActionListener authListener = new PlatformActionListener() {

		@Override
		public void onComplete(Platform p, int arg1,
				HashMap<String, Object> arg2) {
			// The account is read from the platform's "weibo" field and is always posted with type
			// 1. An empty value is sent to this activity's onHttpError on the main thread, which
			// closes the loading dialog.
			p.SSOSetting(false);
			p.getDb().exportData();
			// Code 1 is sent before the account is read, and the handler leaves the dialog showing
			// for it.
			handler.sendEmptyMessage(1);
			String account = p.getDb().get("weibo");
			if (!TextUtils.isEmpty(account)) {
				postSocialBind(account, 1); // 发起第三方绑定
			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						SnsBindActivity.this.onHttpError(0, 0, "新浪微博授权失败");
					}
				});
			}

		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			// Error sends code 2 and cancel sends code 3. Both only close the loading dialog
			// through the handler, with no toast or redraw.
			arg2.printStackTrace();
			handler.sendEmptyMessage(2);
		}

		@Override
		public void onCancel(Platform arg0, int arg1) {
			handler.sendEmptyMessage(3);
		}
	};

	@Override
	public void onSubmit(int tag) {
		// Unbinding is local only: removeAccount is called on the stored platform and no server
		// request is sent. Then the rows are redrawn.
		if (platform != null) {
			platform.removeAccount();
			T.toast(activityContext, "解绑成功");
			refreshAllBindStates();
		}
	}

	/**
	 * Cancelling the unbind dialog leaves everything as it was.
	 */
	@Override
	public void onCancel(int tag) {
	}

}
