// Stand-in for the DLNA search service of the com.video.lib player library (looking for TVs on the
// network is a device): a started service that finds nothing.
package com.video.lib.dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DLNAService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}
}
