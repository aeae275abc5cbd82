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

import com.ixdera.user.UserSession;
import com.ixdera.net.ApiPostRequest;
import com.ixdera.net.model.ApiResponse;
import com.ixdera.net.callback.ResponseListener;
import com.ixdera.prefs.AppSettings;
import com.ixdera.prefs.AppSettings.PrefKey;
import com.ixdera.prefs.FlowNotifyPrefs;
import com.ixdera.util.DialogUtil;
import com.ixdera.util.FileUtils;
import com.ixdera.util.PathUtils;
import com.ixdera.util.ToastUtil;
import com.ixdera.share.activity.base.BaseActivity;
import com.ixdera.share.service.FlowNotiService;
import com.ixdera.share.view.ConfirmDialog;
import com.ixdera.share.view.ConfirmDialog.ConfirmDialogListener;
import com.baidu.android.pushservice.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 
 * 系统设置
 * 
 */
public class SystemSetActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, ResponseListener,ConfirmDialogListener {

	private AppSettings prefs;
	/**
	 * These tags are passed to ConfirmDialog so onConfirm can tell which dialog was confirmed. The
	 * two values must stay different.
	 */
	private int logoutRequestCode = 1;
	private int clearAccountRequestCode = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences_layout);
		prefs = new AppSettings(activityContext);
		TextView rightTextBtn = (TextView) findViewById(R.id.the_title_bar_text_id);
		rightTextBtn.setText("设置");
		
		// User type 0 hides the Weibo and help center entries.
		if(UserSession.getInstance(activityContext).getUserType()==0){
			findViewById(R.id.weibo_layout).setVisibility(View.GONE);
			findViewById(R.id.help_center_layout).setVisibility(View.GONE);
		}

		CheckBox flow_kq = (CheckBox) findViewById(R.id.flow_kq_system);
		CheckBox flow_bz = (CheckBox) findViewById(R.id.flow_bz_system);

		CheckBox push = (CheckBox) findViewById(R.id.push_system);
		CheckBox shark = (CheckBox) findViewById(R.id.shark_system);
		CheckBox voice = (CheckBox) findViewById(R.id.voice_system);
		CheckBox version = (CheckBox) findViewById(R.id.version_system);

		// Every switch defaults to on while its preference has never been stored.
		boolean r = prefs.getBoolean(PrefKey.IS_OPEN_FLOW_NOTIFY.name(), true);
		flow_kq.setChecked(r);
		r = prefs.getBoolean(PrefKey.IS_NOTIFY_WHEN_FLOW_LESS.name(), true);
		flow_bz.setChecked(r);
		r = prefs.getBoolean(PrefKey.IS_REC_NOTIFY.name(), true);
		push.setChecked(r);
		r = prefs.getBoolean(PrefKey.IS_SHAKE.name(), true);
		shark.setChecked(r);
		r = prefs.getBoolean(PrefKey.IS_SOUND.name(), true);
		voice.setChecked(r);
		r = prefs.getBoolean(PrefKey.IS_AUTO_CHECK_VERSION.name(), true);
		version.setChecked(r);

		// Listeners are attached only after setChecked. This keeps the initial state from writing
		// prefs or starting FlowNotiService.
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
			prefs.setBoolean(PrefKey.IS_OPEN_FLOW_NOTIFY.name(), isChecked);
			// Turning this on starts FlowNotiService. Turning it off blanks the update date, sets
			// the period to 0, closes the flow dialog and cancels the flow notification.
			if (isChecked) {
				startService(new Intent(activityContext, FlowNotiService.class));
			} else {
				// 去掉流量提醒
				FlowNotifyPrefs fprefs = new FlowNotifyPrefs(this);
				fprefs.setString(FlowNotifyPrefs.FlowPrefKey.FLOW_UPDATE_DATE.name(), "");
				fprefs.setInt(FlowNotifyPrefs.FlowPrefKey.UPDATE_PERIOD.name(), 0);
				DialogUtil.dismissFlowDialog(this.activityContext);
				
				NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			
				
				// The notification is cancelled by the drawable resource id, so this must be the
				// same id used when it was posted.
				nm.cancel(R.drawable.notification);
			}
			break;
		case R.id.flow_bz_system:
			prefs.setBoolean(PrefKey.IS_NOTIFY_WHEN_FLOW_LESS.name(), isChecked);
			break;
		case R.id.push_system:
			prefs.setBoolean(PrefKey.IS_REC_NOTIFY.name(), isChecked);
			break;
		case R.id.shark_system:
			prefs.setBoolean(PrefKey.IS_SHAKE.name(), isChecked);
			break;
		case R.id.voice_system:
			prefs.setBoolean(PrefKey.IS_SOUND.name(), isChecked);
			break;
		case R.id.version_system:
			prefs.setBoolean(PrefKey.IS_AUTO_CHECK_VERSION.name(), isChecked);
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
			ImageLoader.getInstance().clearDiscCache();
			ImageLoader.getInstance().clearMemoryCache();
			ToastUtil.show(activityContext, "图片缓存清除完成");
			break;
		case R.id.clear_hc_layout:
			// Deletes the downloaded package folder only if it exists. The toast is shown either
			// way.
			String path = PathUtils.getStoragePath(activityContext)+ "LLMAO/apk/";
			File f3 = new File(path);
			if (f3.exists()) {
				FileUtils.delete(f3);
			}
			ToastUtil.show(activityContext, "安装包清除完成");
			break;

		case R.id.clear_share_layout:
			ConfirmDialog dialog = new ConfirmDialog(activityContext, this,
					"您确定清除绑定帐号吗?", clearAccountRequestCode);
			dialog.setConfirmText("确定");
			dialog.setCancelText("取消");
			dialog.show();
			
			break;
		case R.id.exit_app_view:
			ConfirmDialog dialog2 = new ConfirmDialog(activityContext, this,
					"您确定注销本次登录吗?", logoutRequestCode);
			dialog2.setConfirmText("确定");
			dialog2.setCancelText("取消");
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
		// A failure is caught and reported by toast, so the settings screen stays open.
		try {
			UserSession.getInstance(activityContext).clearAccount();
			ToastUtil.show(activityContext, "账号清除完成");
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(activityContext, "账号清除失败");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		prefs = null;
	}

	@Override
	public void onConfirm(int tag) {
		
		// Any tag other than these two is ignored.
		if(tag==logoutRequestCode){
			//注销请求
			ApiPostRequest request = new ApiPostRequest(activityContext, 29, this);
			request.send("Logout",R.string.in_logout, null);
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
		// Local logout first clears the account, the session and the login info. It then closes
		// the dialogs, stops push and opens the login screen. This activity itself is not finished
		// here.
		UserSession.getInstance(activityContext).clearAccount();
		UserSession.getInstance(activityContext).logout();
		UserSession.getInstance(activityContext).clearLoginInfo();
		
		DialogUtil.dismissAllDialogs(activityContext);
		//取消百度云推送
		PushManager.stopWork(this.getApplicationContext());
		
		ToastUtil.show(activityContext, "注销成功!");
		Intent loginIntent = new Intent("activity.llmao.login");
		this.startActivity(loginIntent);
	}

	@Override
	public void onSuccess(int tag, ApiResponse response) {
		// Local logout runs on success.
		logout();
		
	}

	@Override
	public void onError(int tag, int errorCode, String errorMsg) {
		// Local logout also runs on error, so the user is always signed out on the device even
		// when the server call fails.
		logout();
	}

}
