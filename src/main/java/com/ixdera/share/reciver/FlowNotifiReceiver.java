/*
 * Starts FlowNotiService for every broadcast it receives, logging the action first; it does no
 * filtering of its own, so which actions reach it depends on how it is registered.
 */
package com.ixdera.share.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.leo.base.util.L;
import com.ixdera.share.service.FlowNotiService;

public class FlowNotifiReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		L.i("log", "接收到广播:"+intent.getAction());
		Intent flowService = new Intent(context, FlowNotiService.class);
		context.startService(flowService);
	}

}
