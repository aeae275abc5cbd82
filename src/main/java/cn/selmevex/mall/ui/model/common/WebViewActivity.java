/*
 * Hosts the mall's web pages in a WebView and lets page script call into the app through an object
 * named gmall. loadUrl reads the target from the intent and, for URLs DataCache approves, appends
 * the user token, app version and client type. Bridge calls such as datePicker, registerSms,
 * openQR and registerBackTapedFun save a script function name in the callbacks map. When the
 * native result arrives, that function is run as a javascript: URL and its entry is removed, so
 * each registration fires at most once.
 */
package cn.selmevex.mall.ui.model.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.RedirectTool;
import cn.selmevex.mall.common.Utils;
import cn.selmevex.mall.common.cache.DataCache;
import cn.selmevex.mall.common.cache.DeviceCache;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.sharesdk.ShareEntity;
import cn.selmevex.mall.event.QREvent;
import cn.selmevex.mall.ui.base.BaseActivity;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.personal.dialog.EditDatePickerDialog;
import cn.selmevex.mall.ui.model.personal.dialog.PersonEditDialog;

import com.leo.base.listener.SmsListener;
import com.leo.base.util.L;
import com.leo.base.util.MD5;
import com.leo.base.util.NetWorkUtils;
import com.leo.base.util.StringUtils;
import com.leo.base.widget.T;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView
 */
public class WebViewActivity extends BaseNormalActivity {
	private WebView webView;
	/**
	 * Keys into callbacks, one pending script function per kind of request; storing again under a
	 * key replaces the earlier function.
	 */
	public static final String BACK_CALLBACK_KEY = "back";
	public static final String SMS_CALLBACK_KEY = "registerSms";
	public static final String DATE_CALLBACK_KEY = "datepicker";
	public static final String QR_CALLBACK_KEY = "qr";

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_webview);
		webView = (WebView) findViewById(R.id.content_view);
		initWebView();
		registerEvent();
	}

	@Override
	protected void initData() {
		loadUrl();
	}

	@Override
	protected boolean clearData() {
		return true;
	}

	/**
	 * With no network it shows the bundled error page instead. It is also re-run by the script
	 * reload() bridge call, which re-reads the intent and adds the query fields again.
	 */
	private void loadUrl() {
		if (NetWorkUtils.getNetWorkType(this) > 0) {
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
				String url = bundle.getString("url");
				if (StringUtils.isEmpty(url)) {
					return;
				}
				if (DataCache.init(this).isAddToken(url)) {
					// The URL later goes through String.format, so literal percent signs are
					// doubled. For example "a?p=50%" becomes
					// "a?p=50%%&token=%s&appVersion=%d&clientType=3", and formatting restores
					// "p=50%" while filling in token and version.
					url = url.replace("%", "%%");// 链接里已有的%转义原样保留
					String add = "token=%s&appVersion=%d&clientType=3";
					if (url.contains("?")) {
						url += "&" + add;
					} else {
						url += "?" + add;
					}
					String token = InfCache.init(this).getToken();
					// A token equal to this literal is sent as an empty value.
					if ("000000000".equals(token)) {
						token = "";
					}
					url = String.format(url, token, DeviceCache.init()
							.getAppVersionCode(this));
				}
				// Logs the URL as passed in the intent, not the URL with the added fields.
				L.e("log", "url:" + bundle.getString("url"));
				webView.loadUrl(url);
			}
		} else {
			getTitleBar().setRightImageVisible(false);
			webView.loadUrl("file:///android_asset/wrong.html");
		}
	}

	/**
	 * Acts only on event id 3, the same value passed as the first argument of RedirectTool.jumpQR
	 * in openQR. The scan text is escaped and handed to the saved QR function once.
	 */
	public void onEventMainThread(QREvent event) {
		if (3 == event.getEventId()) {
			String result = event.getQrResult();
			L.e("log", "WebViewActivity===onEventMainThread====QREvent:"
					+ event.getQrResult());
			if (!StringUtils.isEmpty(result)) {
				String fun = callbacks.get(QR_CALLBACK_KEY);
				if (!StringUtils.isEmpty(fun)) {
					fun = "javascript:" + fun + "('" + escapeJs(event.getQrResult())
							+ "')";
					webView.loadUrl(fun);
					callbacks.remove(QR_CALLBACK_KEY);
				}
			}

		}
	}

	/**
	 * 转义放入js单引号字符串中的文本
	 */
	private static String escapeJs(String s) {
		if (s == null) {
			return null;
		}
		// Backslashes are escaped first so the backslashes added for quotes and line breaks are
		// not doubled. For example a'b becomes a\'b.
		return s.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	 * Maps a callback key to a page script function name. onDestroy sets it to null, so code that
	 * can run after that checks for null.
	 */
	private Map<String, String> callbacks = new HashMap<String, String>();

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings setting = webView.getSettings();
		setting.setSupportZoom(false);
		setting.setBuiltInZoomControls(false);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		setting.setJavaScriptEnabled(true);
		setting.setDomStorageEnabled(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

		String ua = setting.getUserAgentString();
		// Appends a fixed marker to the default user agent, so pages can tell they are running
		// inside this app.
		setting.setUserAgentString(ua + " GmallSoftMessenger-Android/1.0");

		webView.setVerticalScrollBarEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.requestFocus();

		// 开启软件下载
		webView.setDownloadListener(new DownLoadListener());

		webView.setWebChromeClient(wvcc);

		// Page script reaches JavaScriptInterface methods as gmall.name(...).
		webView.addJavascriptInterface(new JavaScriptInterface(), "gmall");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Records the clicked URL under the back key. onPageStarted clears that entry when
				// the new page begins loading.
				callbacks.put(BACK_CALLBACK_KEY, url);
				if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);

				} else {
					// 其他协议交给系统处理
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {

					}
				}
				// Returns true on both branches. http and https links are loaded through
				// view.loadUrl, and other schemes go to an ACTION_VIEW intent; if no app handles
				// one, the exception is swallowed.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				getTitleBar().setRightImageVisible(false);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (callbacks != null) {
					callbacks.remove(BACK_CALLBACK_KEY);
				}
				// The title bar's right image is shown from page start until onPageFinished or
				// onReceivedError hides it.
				getTitleBar().setRightImageVisible(true);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				L.e("WebView", "errorCode:" + errorCode + "\n description:"
						+ description + "\n failingUrl:" + failingUrl);
				getTitleBar().setRightImageVisible(false);
				webView.loadUrl("file:///android_asset/wrong.html");
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}

	/**
	 * Downloads are not done in the WebView; the URL goes to whatever app handles ACTION_VIEW for
	 * it.
	 */
	private class DownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}

	}

	/**
	 * Mirrors the page's title into the title bar, ignoring blank titles so the previous title
	 * stays.
	 */
	WebChromeClient wvcc = new WebChromeClient() {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (!StringUtils.isBlank(title)) {
				getTitleBar().setTitleText(title);
			}
		}
	};

	/**
	 * 此方法覆盖返回键
	 */
	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	public void onLeftClickListener() {
		goBack();
	}

	/**
	 * Used by both the hardware back key and the title bar's left button. If the page registered a
	 * back function, it is run once and the key cleared, so the next press closes the screen
	 * unless the page registers again.
	 */
	public void goBack() {
		String fun = callbacks.get(BACK_CALLBACK_KEY);
		if (!StringUtils.isEmpty(fun)) {
			L.e("log", "aa:" + fun);
			fun = "javascript:" + fun + "()";
			webView.loadUrl(fun);
			callbacks.remove(BACK_CALLBACK_KEY);
		} else {
			back();
		}
	}

	/**
	 * WebView calls these methods on its own background thread, so calls that touch the WebView or
	 * show dialogs post a Runnable to the view's thread first.
	 */
	final class JavaScriptInterface implements SmsListener.SmsCallback,
			PersonEditDialog.EditListener {

		@JavascriptInterface
		public void share(int objId, int sourceCode, String title,
				String content, String url, String picUrl) {
			Intent intent = new Intent("activity.mall.sharedialogactivity");
			ShareEntity share = new ShareEntity();
			share.dlgTitle = "分享给小伙伴们";
			share.title = title;
			share.content = content;
			share.imgPath = picUrl;
			share.url = url;
			share.objName = "";
			share.sourceCode = sourceCode;
			share.objId = objId;
			intent.putExtra("share", share);
			startActivity(intent);
		}

		@JavascriptInterface
		public void syncScore(int score) {
			InfCache.init(mContext).addScore(mContext, score);
		}

		/**
		 * 日期选择
		 * 
		 * @param id
		 * @param callBack
		 */
		@JavascriptInterface
		public void datePicker(String id, String callBack) {
			if (!StringUtils.isEmpty(callBack)) {
				// Stores function and field id together as "callBack#id" for onEdit to split
				// later.
				callbacks.put(DATE_CALLBACK_KEY, callBack + "#" + id);
				webView.post(new Runnable() {

					@Override
					public void run() {
						EditDatePickerDialog dateDialog = new EditDatePickerDialog(
								WebViewActivity.this, "", JavaScriptInterface.this, 0);
						dateDialog.show();
					}
				});
			}
		}

		/**
		 * Called by the date dialog with the chosen value. It runs callBack('id', 'value') once.
		 */
		@Override
		public void onEdit(int backCode, final String value) {
			webView.post(new Runnable() {

				@Override
				public void run() {
					String str = callbacks.get(DATE_CALLBACK_KEY);
					if (!StringUtils.isEmpty(str)) {
						// A limit of -1 keeps an empty id as an empty string. For example
						// "onDate#" splits into ["onDate", ""].
						String[] funArr = str.split("#", -1);
						String fun = funArr[0];
						if (!StringUtils.isEmpty(fun)) {
							fun = "javascript:" + fun + "('" + funArr[1]
									+ "', '" + value + "')";
							webView.loadUrl(fun);
							callbacks.remove(DATE_CALLBACK_KEY);
						}
					}
				}
			});
		}

		/**
		 * 短信监听
		 * 
		 * @param callBack
		 */
		@JavascriptInterface
		public void registerSms(String spNum, String callBack) {
			if (!StringUtils.isEmpty(callBack)) {
				callbacks.put(SMS_CALLBACK_KEY, callBack);
				SmsListener.register(mContext, spNum, 0, 0, this);
			}
		}

		/**
		 * 页面跳转
		 * 
		 * @param pageNumber
		 * @param json
		 */
		@JavascriptInterface
		public void goPage(int pageNumber, String json, int needsRefresh) {
			// Sets the inherited isReload flag from needsRefresh; only 1 counts as true.
			isReload = needsRefresh == 1;
			RedirectTool.jump(pageNumber, json);
		}

		/**
		 * 注册返回拦截函数
		 * 
		 * @param callback
		 */
		@JavascriptInterface
		public void registerBackTapedFun(String callback) {
			if (!StringUtils.isEmpty(callback)) {
				callbacks.put(BACK_CALLBACK_KEY, callback);
			}
		}

		/**
		 * js调用终止当前页，回退前一页
		 */
		@JavascriptInterface
		public void back(final int goBackOrForward) {
			// A negative step count, such as -2, moves that many entries back in history and drops
			// any back function. Zero, a positive number, or an empty history closes the activity.
			webView.post(new Runnable() {

				@Override
				public void run() {
					L.e("log", "back:" + goBackOrForward);
					if (webView.canGoBack()) {
						L.e("log", "back");
						if (goBackOrForward < 0) {
							callbacks.remove(BACK_CALLBACK_KEY);
							webView.goBackOrForward(goBackOrForward);
						} else {
							((BaseActivity) mContext).back();
						}
					} else {
						((BaseActivity) mContext).back();
					}
				}
			});
		}

		/**
		 * 标准toast提示
		 * 
		 * @param msg
		 */
		@JavascriptInterface
		public void tip(String msg) {
			T.ss(msg);
		}

		/**
		 * 调起微信入口
		 */
		@JavascriptInterface
		public void openWx() {
			Utils.openApp(mContext, "com.tencent.mm",
					"请安装微信客户端");
		}

		/**
		 * 调起二维码扫描
		 */
		@JavascriptInterface
		public void openQR(String callBack) {
			if (!StringUtils.isEmpty(callBack)) {
				callbacks.put(QR_CALLBACK_KEY, callBack);
				// The callback stays in the map until onEventMainThread delivers a non-empty scan
				// result.
				RedirectTool.jumpQR(3, 14);
			}
		}

		/**
		 * 刷新页面接口 重新调用loadUrl方法
		 */
		@JavascriptInterface
		public void reload() {
			webView.post(new Runnable() {

				@Override
				public void run() {
					loadUrl();
				}
			});
		}

		@JavascriptInterface
		public void getSecret(final String str, final String callback) {
			webView.post(new Runnable() {

				@Override
				public void run() {
					// Answers with MD5 of str followed by the secret only when both are non-blank
					// and the current page's URL passes isAddToken. Otherwise the callback
					// receives an empty string.
					String secret = DataCache.init(mContext).getSecret();
					String result = "";
					// 只为服务器域名下的页面签名
					if (!StringUtils.isBlank(secret)
							&& !StringUtils.isBlank(str)
							&& DataCache.init(mContext).isAddToken(webView.getUrl())) {
						result = MD5.getMD5(str + secret);
					}
					String fun = "javascript:" + callback + "('" + result + "')";
					webView.loadUrl(fun);
				}
			});
		}

		@Override
		public void onReceive(final String spNum, final String body) {
			webView.post(new Runnable() {

				@Override
				public void run() {
					String fun = callbacks.get(SMS_CALLBACK_KEY);
					if (!StringUtils.isEmpty(fun)) {
						fun = "javascript:" + fun + "('" + escapeJs(spNum) + "', '"
								+ escapeJs(body) + "')";
						webView.loadUrl(fun);
						callbacks.remove(SMS_CALLBACK_KEY);
					}
				}
			});
			SmsListener.unregister(mContext);

		}
	}

	@Override
	protected void onDestroy() {
		// Drops pending callbacks and detaches the WebView from the root layout before destroying
		// it. The SMS listener is unregistered in case no message arrived.
		if (callbacks != null) {
			callbacks.clear();
			callbacks = null;
		}
		LinearLayout rootLayout = (LinearLayout) ((ViewGroup) findViewById(android.R.id.content))
				.getChildAt(0);
		rootLayout.removeView(webView);
		webView.destroy();
		webView = null;
		SmsListener.unregister(mContext);
		super.onDestroy();
	}

	@Override
	public String getCls() {
		return "WebViewActivity";
	}

	@Override
	protected boolean isEmpty() {
		return false;
	}

}
