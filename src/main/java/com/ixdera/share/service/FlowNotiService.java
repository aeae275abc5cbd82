/*
 * Shows a notification with mobile data usage, using either values cached in FlowNotifyPrefs or a
 * fresh FlowBar request. onStart acts only when the flow notification is enabled in SysCache.
 * Cached data is used while it is younger than the stored update period in minutes, and also when
 * it is older but the device is not on Wi-Fi. A new request is made when the cache is stale on
 * Wi-Fi or when nothing was cached. A successful response is parsed, cached with the current time
 * and shown, and it reschedules a repeating alarm when the period changed or was 0.
 */
package com.ixdera.share.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.http.HttpCallback;
import com.ixdera.net.model.FlowInfo;
import com.ixdera.net.ApiPostRequest;
import cn.selmevex.mall.common.cache.SysCache;
import com.ixdera.prefs.FlowNotifyPrefs;
import com.ixdera.prefs.FlowNotifyPrefs.FlowPrefKey;
import com.ixdera.util.DialogUtil;
import com.leo.base.util.L;
import com.leo.base.util.MD5;
import com.leo.base.util.NetWorkUtils;
import com.ixdera.util.NumberUtil;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class FlowNotiService extends Service implements HttpCallback {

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
		L.i("log", "流量通知栏服务开始");
		SysCache settings = SysCache.init(this);
		boolean isNotifi = settings.getFlowNotify();
		L.d("log", "isNotifi:"+isNotifi);
		if(isNotifi){
			// A badly stored date makes minutesSince throw ParseException, which is caught below,
			// and then nothing is shown.
			try {
				FlowNotifyPrefs prefs = new FlowNotifyPrefs(this);
				String beginDate = prefs.getString(FlowPrefKey.FLOW_UPDATE_DATE.name());
				L.d("log", "beginDate:"+beginDate);
				// An empty update date means nothing has been cached yet, so a request is made
				// whatever the network type.
				if(!TextUtils.isEmpty(beginDate)){
					int period = prefs.getInt(FlowPrefKey.UPDATE_PERIOD.name(), 0);
					L.d("log", "period:"+period);
					L.d("log", "betweenMinutes:"+NumberUtil.minutesSince(beginDate));
					// Example: with a period of 60 and a cache saved 45 minutes ago, the cached
					// values are shown; at 60 minutes or more a request is made if on Wi-Fi.
					if(NumberUtil.minutesSince(beginDate)<period){
						loadFlowInfo();
						DialogUtil.showFlowNotification(this, used, surplus, over, total, description);
						this.stopSelf();
					}
					else{
						int netType = NetWorkUtils.getNetWorkType(this);
						if (netType==NetWorkUtils.NETWORK_WIFI) {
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
		// Both a mobile number and a token are needed; if either is empty, no request is sent and
		// nothing is shown.
		InfCache session = InfCache.init(this);
		String mobile = session.getMobile();
		String pWd = session.getToken();
		if(!TextUtils.isEmpty(mobile)&&!TextUtils.isEmpty(pWd)){
			try {
				// The signature sent is the MD5 of the mobile number concatenated with the token;
				// the token itself is not sent.
				String pwMd5 = MD5.getMD5(mobile + pWd);
				ApiPostRequest request = new ApiPostRequest(this, 0, this);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("mobile", mobile);
				map.put("signTxt", pwMd5);
				request.send("FlowBar", map, false);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	@Override
	public void onHttpSuccess(int requestCode, HttpResponse response) {
		// The flow values in FlowInfo arrive as strings and are parsed into the double fields by
		// parseFlowValues.
		flowInfo = (FlowInfo) response.getData();
		L.d("log", "---超出流量--->>>" + flowInfo.getOverFlow());
		L.d("log", "---剩余流量 --->>>" + flowInfo.getSurplusFlow());
		L.d("log", "---总共流量--->>>" + flowInfo.getTotalFlow());
		L.d("log", "---更新周期--->>>" + flowInfo.getUpdatePeriod());
		L.d("log", "---已使用流量--->>>" + flowInfo.getUsedFlow());
		L.d("log", "---流量使用描述--->>>" + flowInfo.getDescription());
		
		parseFlowValues();
		FlowNotifyPrefs prefs = new FlowNotifyPrefs(this);
		// The old period is read before saveFlowInfo overwrites it, so the comparison sees the
		// previous value.
		int period = prefs.getInt(FlowPrefKey.UPDATE_PERIOD.name(), 0);
		saveFlowInfo();
		// The alarm is rescheduled only when the server's period differs from the cached one or
		// none was cached, so repeated runs do not keep resetting the schedule.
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
	public void onHttpError(int requestCode, int errorcode, String errmsg) {
		this.stopSelf();
	}
	/**
	 * 从SharePrefrenc中获取流量数据
	 */
	private void loadFlowInfo(){
		FlowNotifyPrefs prefs = new FlowNotifyPrefs(this);
		// The values are read back as doubles, although saveFlowInfo writes them as strings.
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
		// This timestamp is the one later parsed by minutesSince in onStart, so both must use the
		// same format.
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
		L.d("log", "===============启动定时器 开始=============");
		AlarmManager alarmMgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		// The Intent is limited to this app's package. With request code 0 and no flags, later
		// calls get the matching PendingIntent back, and setRepeating replaces any earlier alarm
		// for it.
		Intent intent = new Intent("receiver.llmao.flow").setPackage(getPackageName());
		// The alarm fires at once and then every update period in minutes; for example, a period
		// of 30 gives 30 * 60 * 1000 = 1,800,000 ms.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
		// Repeating
		alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
				flowInfo.getUpdatePeriod() * 60 * 1000, pendingIntent);
		L.d("log", "================启动定时器 结束=============");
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
		L.i("log", "流量通知栏服务关闭");
	}
}
