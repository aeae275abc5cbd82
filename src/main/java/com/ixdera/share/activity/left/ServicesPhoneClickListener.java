/*
 * Opens the dialer with the service number through ACTION_VIEW on a tel: uri, which fills in the
 * number without placing the call.
 */
package com.ixdera.share.activity.left;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 客服电话：打开拨号界面并填好号码
 */
class ServicesPhoneClickListener implements View.OnClickListener {
	private final ConnectUsActivity activity;

	ServicesPhoneClickListener(ConnectUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:4000000000")));
	}
}
