// Stand-in for ShareSDK's platform base class, which no registry serves. Nothing leaves the device:
// share(...) and followFriend(...) call the listener's onComplete(this, ACTION_SHARE /
// ACTION_FOLLOWING_USER, empty map) on the calling thread; without a listener they do nothing.
// isClientValid() is always true. authorize() gives the platform an account on the device (its
// "weibo" id and "nickname", made up from the package and the platform, kept in the app's prefs per
// platform: see PlatformDb) and calls onComplete(this, ACTION_AUTHORIZING, empty map) on a thread of
// its own, as the platform answers an authorization; isValid() answers whether the platform holds an
// account; removeAccount() drops it.
// Test hook: Platform.setNextAuthorizeEnd(String end) makes the next authorize() (of any platform)
// end as the user left it: "cancel" calls onCancel, "error" calls onError, "noaccount" completes
// without giving an account; it is used once.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public abstract class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_FOLLOWING_USER = 6;
	public static final int ACTION_SHARE = 9;

	public static final int SHARE_WEBPAGE = 4;

	private final PlatformDb db;
	private final Context context;
	private volatile PlatformActionListener listener;

	private static String nextAuthorizeEnd;

	/** Test hook: how the next authorize() ends ("cancel", "error" or "noaccount"; once). */
	public static synchronized void setNextAuthorizeEnd(String end) {
		nextAuthorizeEnd = end;
	}

	private static synchronized String takeAuthorizeEnd() {
		String end = nextAuthorizeEnd;
		nextAuthorizeEnd = null;
		return end;
	}

	protected Platform(Context context) {
		this.context = context;
		db = new PlatformDb(context, getClass().getSimpleName());
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disable) {
	}

	public boolean isClientValid() {
		return true;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return db.get("weibo").length() > 0;
	}

	public void authorize() {
		final String end = takeAuthorizeEnd();
		new Thread(new Runnable() {
			@Override
			public void run() {
				PlatformActionListener l = listener;
				if ("cancel".equals(end)) {
					if (l != null) {
						l.onCancel(Platform.this, ACTION_AUTHORIZING);
					}
					return;
				}
				if ("error".equals(end)) {
					if (l != null) {
						l.onError(Platform.this, ACTION_AUTHORIZING, new Exception("authorize failed"));
					}
					return;
				}
				if (!"noaccount".equals(end)) {
					String name = Platform.this.getClass().getSimpleName();
					String id = Long.toUnsignedString(java.util.UUID.nameUUIDFromBytes(
							(context.getPackageName() + "/" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8)).getMostSignificantBits() >>> 24);
					db.put("weibo", id);
					db.put("nickname", name + "_" + id.substring(0, 4));
				}
				if (l != null) {
					l.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<String, Object>());
				}
			}
		}).start();
	}

	public void removeAccount() {
		db.removeAccount();
	}

	public void share(ShareParams params) {
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	public void followFriend(String account) {
		if (listener != null) {
			listener.onComplete(this, ACTION_FOLLOWING_USER, new HashMap<String, Object>());
		}
	}

	/** What to share; the platforms' own ShareParams extend it. */
	public static class ShareParams {

		String text;
		String title;
		String titleUrl;
		String imageUrl;
		String url;
		String site;
		String siteUrl;
		String address;
		int shareType;

		public void setText(String text) {
			this.text = text;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
