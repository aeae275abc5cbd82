/*
 * Settings screen that mirrors six checkboxes into SysCache and offers cache clearing, clearing of
 * the bound accounts, and logout. onCreate loads each box from the store before attaching
 * listeners. After that, every toggle writes straight back, and the flow reminder box also starts
 * or tears down its service and notification. Clearing accounts and logging out both go through a
 * ConfirmDialog whose tag onSubmit uses to pick the action. Logout sends a "Logout" request and
 * then runs the local logout on success or error alike.
 */
package com.ixdera.share.activity.left;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.cache.SysCache;
import cn.selmevex.mall.common.cons.Cons;
import cn.selmevex.mall.common.view.dialog.ConfirmDialog;
import cn.selmevex.mall.common.view.dialog.ConfirmDialog.ConfirmListener;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.ui.base.MallApplication;

import com.ixdera.net.ApiPostRequest;
import com.ixdera.prefs.FlowNotifyPrefs;
import com.ixdera.util.DialogUtil;
import com.leo.base.util.FileUtils;
import com.leo.base.util.SDCardUtils;
import com.leo.base.widget.T;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.share.service.FlowNotiService;
import com.baidu.android.pushservice.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 
 * 系统设置
 * 
 */
public class SystemSetActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, HttpCallback,ConfirmListener {

	/**
	 * Settings store read in onCreate, written on each checkbox change, and nulled in onDestroy.
	 */
	private SysCache prefs;
	/**
	 * These tags are passed to ConfirmDialog so onSubmit can tell which dialog was confirmed. The
	 * two values must stay different.
	 */
	private int logoutRequestCode = 1;
	private int clearAccountRequestCode = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences_layout);
		prefs = SysCache.init(activityContext);
		TextView rightTextBtn = (TextView) findViewById(R.id.the_title_bar_text_id);
		rightTextBtn.setText("设置");
		
		// A user type of 0 hides the weibo and help center rows.
		if(InfCache.init(activityContext).getUserType()==0){
			findViewById(R.id.weibo_layout).setVisibility(View.GONE);
			findViewById(R.id.help_center_layout).setVisibility(View.GONE);
		}

		CheckBox flow_kq = (CheckBox) findViewById(R.id.flow_kq_system);
		CheckBox flow_bz = (CheckBox) findViewById(R.id.flow_bz_system);

		CheckBox push = (CheckBox) findViewById(R.id.push_system);
		CheckBox shark = (CheckBox) findViewById(R.id.shark_system);
		CheckBox voice = (CheckBox) findViewById(R.id.voice_system);
		CheckBox version = (CheckBox) findViewById(R.id.version_system);

		// Every box is filled before any listener is attached, so these setChecked calls do not
		// run onCheckedChanged, write the same values back or start the service.
		boolean r = prefs.getFlowNotify();
		flow_kq.setChecked(r);
		r = prefs.getFlowLessNotify();
		flow_bz.setChecked(r);
		r = prefs.getReceivePush();
		push.setChecked(r);
		r = prefs.getPushShake();
		shark.setChecked(r);
		r = prefs.getPushVoice();
		voice.setChecked(r);
		r = prefs.getAutoCheckVersion();
		version.setChecked(r);

		flow_kq.setOnCheckedChangeListener(this);
		flow_bz.setOnCheckedChangeListener(this);

		push.setOnCheckedChangeListener(this);
		shark.setOnCheckedChangeListener(this);
		voice.setOnCheckedChangeListener(this);
		version.setOnCheckedChangeListener(this);

		findViewById(R.id.clear_tphc_layout).setOnClickListener(this);
		findViewById(R.id.clear_hc_layout).setOnClickListener(this);
		findViewById(R.id.clear_share_layout)
				.setOnClickListener(this);
		findViewById(R.id.exit_app_view).setOnClickListener(this);
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.flow_kq_system:
			prefs.setFlowNotify(isChecked);
			if (isChecked) {
				// Turning the flow reminder on starts FlowNotiService.
				startService(new Intent(activityContext, FlowNotiService.class));
			} else {
				// 去掉流量提醒
				FlowNotifyPrefs fprefs = new FlowNotifyPrefs(this);
				// Turning it off resets the stored update date and period to empty and 0, closes
				// any flow dialog, and cancels the notification whose id is the notification
				// drawable id.
				fprefs.putString(FlowNotifyPrefs.FlowPrefKey.FLOW_UPDATE_DATE.name(), "");
				fprefs.putInt(FlowNotifyPrefs.FlowPrefKey.UPDATE_PERIOD.name(), 0);
				DialogUtil.dismissFlowDialog(this.activityContext);
				
				NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			
				
				nm.cancel(R.drawable.notification);
			}
			break;
		case R.id.flow_bz_system:
			// The other five boxes only save their new value.
			prefs.setFlowLessNotify(isChecked);
			break;
		case R.id.push_system:
			prefs.setReceivePush(isChecked);
			break;
		case R.id.shark_system:
			prefs.setPushShake(isChecked);
			break;
		case R.id.voice_system:
			prefs.setPushVoice(isChecked);
			break;
		case R.id.version_system:
			prefs.setAutoCheckVersion(isChecked);
			break;

		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.title_bar_back_btn_id:
			finish();
			break;

		case R.id.clear_tphc_layout:
			// Both the disk and memory image caches are cleared.
			ImageLoader.getInstance().clearDiscCache();
			ImageLoader.getInstance().clearMemoryCache();
			T.toast(activityContext, "图片缓存清除完成");
			break;
		case R.id.clear_hc_layout:
			// The app cache folder under the storage path is deleted only if it exists, and the
			// toast is shown either way.
			String path = SDCardUtils.getSdPath(activityContext)+ Cons.Config.APP_CACHE;
			File f3 = new File(path);
			if (f3.exists()) {
				FileUtils.deleteFile(f3);
			}
			T.toast(activityContext, "安装包清除完成");
			break;

		case R.id.clear_share_layout:
			ConfirmDialog dialog = new ConfirmDialog(activityContext, this,
					"您确定清除绑定帐号吗?", clearAccountRequestCode);
			dialog.setSubTxt("确定");
			dialog.setCancelTxt("取消");
			dialog.show();
			
			break;
		case R.id.exit_app_view:
			ConfirmDialog dialog2 = new ConfirmDialog(activityContext, this,
					"您确定注销本次登录吗?", logoutRequestCode);
			dialog2.setSubTxt("确定");
			dialog2.setCancelTxt("取消");
			dialog2.show();
	
			break;

		default:
			break;
		}

	}

	/**
	 * 帐号清除处理
	 */
	private void clearAccount() {
		// Any exception from clearing the account is caught and reported with a failure toast, and
		// the screen stays open.
		try {
			InfCache.init(activityContext).clearAccount();
			T.toast(activityContext, "账号清除完成");
		} catch (Exception e) {
			e.printStackTrace();
			T.toast(activityContext, "账号清除失败");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		prefs = null;
	}

	@Override
	public void onSubmit(int tag) {
		
		// Tags other than these two request codes do nothing.
		if(tag==logoutRequestCode){
			//注销请求
			ApiPostRequest request = new ApiPostRequest(activityContext, 29, this);
			// The request is sent with null params. Its tag 29 is not read by the callbacks.
			request.send("Logout", null, true);
		}else if(tag==clearAccountRequestCode){
			//清除账号
			clearAccount();
		}

	}

	@Override
	public void onCancel(int tag) {
		
	}

	/**
	 * 注销处理
	 */
	private void logout(){
		// Local logout: the application logs out, all dialogs are closed, Baidu push is stopped,
		// and the login screen is opened through the action "activity.llmao.login". This screen
		// itself is not finished here.
		MallApplication.get().logout();
		
		DialogUtil.dismissAllDialogs(activityContext);
		//取消百度云推送
		PushManager.stopWork(this.getApplicationContext());
		
		T.toast(activityContext, "注销成功!");
		Intent loginIntent = new Intent("activity.llmao.login");
		this.startActivity(loginIntent);
	}

	@Override
	public void onHttpSuccess(int tag, HttpResponse response) {
		// The local logout runs whether the server call succeeds or fails, so the user is logged
		// out even when the request errors.
		logout();
		
	}

	@Override
	public void onHttpError(int tag, int errorCode, String errorMsg) {
		logout();
	}

}
