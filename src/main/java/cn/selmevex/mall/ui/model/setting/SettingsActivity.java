/*
 * Settings screen that stores four switches in SysCache, clears caches, checks for updates and
 * logs out. Network calls go through the inherited handler, created in init as a
 * CustomerInfoHandler. Request 107 is the version check sent via Version. Request 610 is logout,
 * which the user first confirms in a ConfirmDialog whose onSubmit sends it. onResultSuccess
 * branches on those ids, and both result callbacks close the progress dialog.
 */
package cn.selmevex.mall.ui.model.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.DataCache;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.cache.SysCache;
import cn.selmevex.mall.common.cons.Cons;
import cn.selmevex.mall.common.view.dialog.ConfirmDialog;
import cn.selmevex.mall.http.handler.CustomerInfoHandler;
import cn.selmevex.mall.http.resp.VersionResp;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.base.MallApplication;

import com.leo.base.entity.LMessage;
import com.leo.base.util.FileUtils;
import com.leo.base.util.PackageUtils;
import com.leo.base.util.SDCardUtils;
import com.leo.base.widget.T;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 设置
 *
 */
public class SettingsActivity extends BaseNormalActivity implements View.OnClickListener,ConfirmDialog.ConfirmListener {
	
	/**
	 * Set in init and cleared in onDestroy; checkedListener writes the switch states through it.
	 */
	private SysCache sysCache;

	@Override
	protected boolean isEmpty() {
		return false;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_settings_activity);
		
		handler =new CustomerInfoHandler(this);
		sysCache=SysCache.init(mContext);
		InfCache inf=InfCache.init(mContext);
		// The logout row is shown and wired only when InfCache reports a login; otherwise it keeps
		// its layout visibility and has no listener.
		if(inf.isLogin()){
			findViewById(R.id.exit_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.exit_login_layout).setOnClickListener(this);
		}
		findViewById(R.id.clear_cache_layout).setOnClickListener(this);
		findViewById(R.id.about_us_layout).setOnClickListener(this);
		findViewById(R.id.verson_layout).setOnClickListener(this);
		
		CheckBox receivePushCheckbox =  (CheckBox) findViewById(R.id.receive_push_checkbox);
		CheckBox pushVoiceCheckbox =  (CheckBox) findViewById(R.id.push_voice_checkbox);
		CheckBox pushShakeCheckbox =  (CheckBox) findViewById(R.id.push_shake_checkbox);
		CheckBox floatingCheckbox =  (CheckBox) findViewById(R.id.floating_checkbox);
		
		// Listeners are attached before setChecked. When a stored value differs from the layout
		// default, setChecked fires checkedListener, which writes that same value back to
		// SysCache.
		receivePushCheckbox.setOnCheckedChangeListener(checkedListener);
		pushVoiceCheckbox.setOnCheckedChangeListener(checkedListener);
		pushShakeCheckbox.setOnCheckedChangeListener(checkedListener);
		floatingCheckbox.setOnCheckedChangeListener(checkedListener);
		
		receivePushCheckbox.setChecked(sysCache.getReceivePush());
		pushVoiceCheckbox.setChecked(sysCache.getPushVoice());
		pushShakeCheckbox.setChecked(sysCache.getPushShake());
		floatingCheckbox.setChecked(sysCache.getFloating());
		
		isUpdateVersion();
		
	}

	
	/**
	 * Any non-zero value from DataCache.getNewVersion() counts as an available update and shows
	 * the highlighted arrow with a notice; zero shows the installed version name.
	 */
	public void isUpdateVersion(){
		TextView versinTagView  = (TextView) findViewById(R.id.verson_tv);
		// 非0表示有新版本
		int versionCode = DataCache.init(this).getNewVersion();
		
		Drawable drawable;
		
		if (versionCode != 0) { 
			// 有新版本
			drawable = getResources().getDrawable(R.drawable.msg_type_item_arrow_new);
			versinTagView.setText("发现新版本");
		} else {
			// 没有新版本
			drawable = getResources().getDrawable(R.drawable.msg_type_item_arrow);
			versinTagView.setText(PackageUtils.getAppVersionName(this));
		}
		// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
		// setCompoundDrawables draws with the bounds set just above, so without setBounds the
		// drawable would have empty bounds.
		versinTagView.setCompoundDrawables(null, null, drawable, null); 
		
	}
	
	@Override
	protected void initData() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.clear_cache_layout:
				// Deletes the cache folder under the SD path if it exists. The saved account and
				// both image-loader caches are cleared whether or not the folder existed.
				String path=SDCardUtils.getSdPath(mContext)+Cons.Config.APP_CACHE;
				File file=new File(path);
				if(file.exists()){
					FileUtils.deleteFile(file);
				}
				InfCache.init(mContext).clearAccount();
				ImageLoader.getInstance().clearDiscCache();
				ImageLoader.getInstance().clearMemoryCache();
				T.ss(R.string.cache_delete_success);
				break;
			case R.id.verson_layout:
				// The reply arrives in onResultSuccess as request 107.
				Version.sendVersionRequest(handler);
				break;
			case R.id.about_us_layout:
				Intent intent=new Intent();
				intent.setAction("activity.mall.aboutusactivity");
				startActivity(intent);
				break;
			case R.id.exit_login_layout:
				exitLogin();
				break;
		}
	}
	
	/**
	 * 退出登录
	 */
	private  void exitLogin(){
		// This activity is the ConfirmListener, so confirming runs onSubmit and cancelling runs
		// onCancel.
		ConfirmDialog dialog=new ConfirmDialog(mContext, this, "主人确定退出吗？", 0);
		dialog.setSubTxt("确定");
		dialog.setCancelTxt("取消");
		dialog.show();
	}
	

	@Override
	public String getCls() {
		return "SettingsActivity";
	}

	/**
	 * 推送消息及悬浮窗开关
	 */
	CompoundButton.OnCheckedChangeListener checkedListener=new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton v, boolean checked) {
			// One listener serves all four checkboxes and routes by view id, writing each new
			// state straight to SysCache.
			switch (v.getId()) {
			case R.id.receive_push_checkbox:
				// 接受推送消息开关
				sysCache.setReceivePush(checked);
				break;
			case R.id.floating_checkbox:
				sysCache.setFloating(checked);
				break;
			case R.id.push_voice_checkbox:
				sysCache.setPushVoice(checked);
				break;
			case R.id.push_shake_checkbox:
				sysCache.setPushShake(checked);
				break;
			default:
				break;
			}
		}
	};


	@Override
	public void onSubmit(int arg0) {
		// On confirmed logout, shows a progress dialog and sends request 610 with no parameters.
		showProgressDialog("");
		handler.start("CustomerLogout", null, 610);
	}

	@Override
	public void onCancel(int arg0) {

	}


	@Override
	protected void onDestroy() {
		sysCache=null;
		super.onDestroy();
	}

	
	@Override
	public void onResultSuccess(LMessage msg,int requestId){
		super.onResultSuccess(msg,requestId);
		dismissProgressDialog();
		// For 107, a toast appears when showUpdateDialog finds no newer build, for example
		// installed 12 against server 12.
		switch (requestId) {
		case 107:
			boolean flag=Version.showUpdateDialog(this, ((VersionResp)msg.getObj()), null);
			if(!flag){
				T.ss(R.string.version);
			}
			break;
		case 610:
			T.ss(R.string.logout_success);
			// Local logout runs only after the server confirms; onResultFail leaves the session
			// unchanged.
			MallApplication.get().logout();
			break;
		}
	}
	
	@Override
	public void onResultFail(LMessage msg,int requestId){
		super.onResultFail(msg,requestId);
		dismissProgressDialog();
		T.ss(msg.getStr());
	}
}
