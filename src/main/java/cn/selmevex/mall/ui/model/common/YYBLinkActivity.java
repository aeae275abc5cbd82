/*
 * Reads the URI that launched this activity and routes "gmallscheme" links: the "webview" host
 * opens a web view with the link's "url" query value, and any other host opens the tab screen. The
 * activity then closes itself.
 */
package cn.selmevex.mall.ui.model.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.selmevex.mall.ui.base.BaseActivity;

/**
 * 外部wake up activity
 */
public class YYBLinkActivity extends BaseActivity {

	@Override
	protected void init(Bundle savedInstanceState) {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected boolean isEmpty() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Uri uri = getIntent().getData();
		if (uri != null) {
			forward(uri);
		}

		// Runs whether or not anything was forwarded, so this screen never stays open.
		finish();
	}

	private void forward(Uri data) {
		if (data != null) {
			String schme = data.getScheme();
			if (!TextUtils.isEmpty(schme)) {
				if (schme.equalsIgnoreCase("gmallscheme")) {
					String hostName = data.getHost();
					Intent intent = new Intent("activity.mall.tabactivity");
					// With a null host nothing starts, even though the tab intent was already
					// built.
					if (hostName != null) {
						if (hostName.equalsIgnoreCase("webview")) {
							String url = data.getQueryParameter("url");
							intent = new Intent("activity.mall.webviewactivity");
							intent.putExtra("url", url);
						}
						startActivity(intent);
					}
				}
			}
		}
	}
}
