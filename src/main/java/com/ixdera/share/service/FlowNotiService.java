package com.ixdera.share.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ixdera.store.UserSession;
import com.ixdera.net.response.ApiResponse;
import com.ixdera.net.callback.ResponseListener;
import com.ixdera.net.model.FlowInfo;
import com.ixdera.net.ApiTaskRequest;
import com.ixdera.prefs.AppSettings;
import com.ixdera.prefs.AppSettings.PrefKey;
import com.ixdera.prefs.FlowNotifyPrefs;
import com.ixdera.prefs.FlowNotifyPrefs.FlowPrefKey;
import com.ixdera.util.DialogUtil;
import com.ixdera.util.LogUtil;
import com.ixdera.util.Md5Util;
import com.ixdera.util.NetworkUtil;
import com.ixdera.util.NumberUtil;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class FlowNotiService extends Service implements ResponseListener {

	/**
	 * 通知栏内容
	 */
	private String description;
	/**
	 * 剩余流量
	 */
	private double surplus;
	/**
	 * 已使用流量
	 */
	private double used;
	/**
	 * 超出流量
	 */
	private double over;
	/**
	 * 总共流量
	 */
	private double total;
	
	private FlowInfo flowInfo;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		LogUtil.info("log", "流量通知栏服务开始");
		AppSettings settings = new AppSettings(this);
		boolean isNotifi = settings.getBoolean(PrefKey.IS_OPEN_FLOW_NOTIFY.name(), true);
		LogUtil.debug("log", "isNotifi:"+isNotifi);
		if(isNotifi){
			try {
				FlowNotifyPrefs prefs = new FlowNotifyPrefs(this);
				String beginDate = prefs.getString(FlowPrefKey.FLOW_UPDATE_DATE.name());
				LogUtil.debug("log", "beginDate:"+beginDate);
				if(!TextUtils.isEmpty(beginDate)){
					int period = prefs.getInt(FlowPrefKey.UPDATE_PERIOD.name(), 0);
					LogUtil.debug("log", "period:"+period);
					LogUtil.debug("log", "betweenMinutes:"+NumberUtil.minutesSince(beginDate));
					if(NumberUtil.minutesSince(beginDate)<period){
						loadFlowInfo();
						DialogUtil.showFlowNotification(this, used, surplus, over, total, description);
						this.stopSelf();
					}
					else{
						int netType = NetworkUtil.getNetworkType(this);
						if (netType==1) {
							requestFlow();
						}
						else{
							loadFlowInfo();
							DialogUtil.showFlowNotification(this, used, surplus, over, total, description);
							this.stopSelf();
						}
						
					}
				}else{
					requestFlow();
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
			
	}
	/**
	 * 请求流量信息
	 */
	private void requestFlow() {
		UserSession session = UserSession.getInstance(this);
		String mobile = session.getMobile();
		String pWd = session.getPassword();
		if(!TextUtils.isEmpty(mobile)&&!TextUtils.isEmpty(pWd)){
			try {
				String pwMd5 = Md5Util.md5(mobile + pWd);
				ApiTaskRequest request = new ApiTaskRequest(this, 0, this);
				request.setShowProgress(false);
				request.setShowError(false);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("mobile", mobile);
				map.put("signTxt", pwMd5);
				request.send("FlowBar", 0, map);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	@Override
	public void onSuccess(int requestCode, ApiResponse response) {
		flowInfo = (FlowInfo) response.getData();
		LogUtil.debug("log", "---超出流量--->>>" + flowInfo.getOverFlow());
		LogUtil.debug("log", "---剩余流量 --->>>" + flowInfo.getSurplusFlow());
		LogUtil.debug("log", "---总共流量--->>>" + flowInfo.getTotalFlow());
		LogUtil.debug("log", "---更新周期--->>>" + flowInfo.getUpdatePeriod());
		LogUtil.debug("log", "---已使用流量--->>>" + flowInfo.getUsedFlow());
		LogUtil.debug("log", "---流量使用描述--->>>" + flowInfo.getDescription());
		
		parseFlowValues();
		FlowNotifyPrefs prefs = new FlowNotifyPrefs(this);
		int period = prefs.getInt(FlowPrefKey.UPDATE_PERIOD.name(), 0);
		saveFlowInfo();
		if(period!=flowInfo.getUpdatePeriod()||period==0){
			scheduleAlarm();
		}
		DialogUtil.showFlowNotification(this, used, surplus, over, total, flowInfo.getDescription());
		this.stopSelf();
	}
	/**
	 * 请求失败
	 */
	@Override
	public void onFailure(int requestCode, int errorcode, String errmsg) {
		this.stopSelf();
	}
	/**
	 * 从SharePrefrenc中获取流量数据
	 */
	private void loadFlowInfo(){
		FlowNotifyPrefs prefs = new FlowNotifyPrefs(this);
		total = prefs.getDouble(FlowPrefKey.FLOW_TOTAL_VALUE.name());
		used = prefs.getDouble(FlowPrefKey.FLOW_USED_VALUE.name());
		surplus = prefs.getDouble(FlowPrefKey.FLOW_SURPLUS_VALUE.name());
		over = prefs.getDouble(FlowPrefKey.FLOW_OVER_VALUE.name());
		description = prefs.getString(FlowPrefKey.FLOW_DESC.name());
	}
	/**
	 * 缓存流量信息到SharePrefence
	 */
	private void saveFlowInfo(){
		FlowNotifyPrefs prefs = new FlowNotifyPrefs(this);
		prefs.putString(FlowPrefKey.FLOW_TOTAL_VALUE.name(), flowInfo.getTotalFlow());
		prefs.putString(FlowPrefKey.FLOW_USED_VALUE.name(), flowInfo.getUsedFlow());
		prefs.putString(FlowPrefKey.FLOW_SURPLUS_VALUE.name(), flowInfo.getSurplusFlow());
		prefs.putString(FlowPrefKey.FLOW_OVER_VALUE.name(), flowInfo.getOverFlow());
		prefs.putInt(FlowPrefKey.UPDATE_PERIOD.name(), flowInfo.getUpdatePeriod());
		prefs.putString(FlowPrefKey.FLOW_UPDATE_DATE.name(),NumberUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
		prefs.putString(FlowPrefKey.FLOW_DESC.name(), flowInfo.getDescription());
	}
	/**
	 * 提取流量 值
	 */
	private void parseFlowValues() {
		total = Double.parseDouble(flowInfo.getTotalFlow());
		used = Double.parseDouble(flowInfo.getUsedFlow());
		surplus = Double.parseDouble(flowInfo.getSurplusFlow());
		over = Double.parseDouble(flowInfo.getOverFlow());
	}
	/**
	 * 启动定时器
	 */
	private void scheduleAlarm() {
		LogUtil.debug("log", "===============启动定时器 开始=============");
		AlarmManager alarmMgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("receiver.llmao.flow");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
		// Repeating
		alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
				flowInfo.getUpdatePeriod() * 60 * 1000, pendingIntent);
		LogUtil.debug("log", "================启动定时器 结束=============");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(flowInfo!=null){
			flowInfo = null;
		}
		description = null;
		surplus = 0;
		used = 0;
		over = 0;
		total = 0;
		LogUtil.info("log", "流量通知栏服务关闭");
	}
}
