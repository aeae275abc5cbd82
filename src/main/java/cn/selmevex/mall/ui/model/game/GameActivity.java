package cn.selmevex.mall.ui.model.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.model.GameScoreResult;
import cn.selmevex.mall.http.request.HttpRequest2;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.common.sharesdk.ShareEntity;
import cn.selmevex.mall.common.view.dialog.LoadDialog;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.home.view.SecViewTitle;
import com.leo.base.widget.T;

import java.util.HashMap;
import java.util.Map;

public class GameActivity extends BaseNormalActivity implements View.OnClickListener, HttpCallback {
	private WebView webView;
	private LoadDialog loadingDialog;
	private String gameUrl;
	private int gameId;
	private String gameName;
	/**
	 * Running total across the score links of this session. It is not reset between submissions,
	 * so each request sends the sum so far.
	 */
	int score;

	/**
	 * Set when the screen is created; submitScore measures play time from here.
	 */
	private long startTime;

	WebChromeClient chromeClient = new WebChromeClient() {
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);

			// Empty titles are ignored, so the previous title stays.
			if (!TextUtils.isEmpty(title)) {
				SecViewTitle titleView = (SecViewTitle) findViewById(R.id.titleView);
				titleView.setTitle(title);
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gamewebview);
		isNeedMobile = true;

		startTime = System.currentTimeMillis();
		gameUrl = getIntent().getStringExtra("gameUrl");
		gameId = getIntent().getIntExtra("gameId", 0);
		gameName = getIntent().getStringExtra("gameName");

		webView = (WebView) findViewById(R.id.content_view);
		SecViewTitle titleView = (SecViewTitle) findViewById(R.id.titleView);
		findViewById(R.id.right_menu).setVisibility(View.VISIBLE);
		findViewById(R.id.right_menu).setOnClickListener(this);
		findViewById(R.id.right_menu).setBackgroundResource(R.drawable.game_share);

		initWebSettings();

		if (!TextUtils.isEmpty(gameUrl)) {
			webView.loadUrl(gameUrl);
		}
	}

	@SuppressLint("NewApi")
	private void initWebSettings() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		// 设置可以与页面上的 JavaScript 进行交互
		webSettings.setJavaScriptEnabled(true);

		// 在 DOM storage API 可用时，启用或禁止对其的使用。
		webSettings.setDomStorageEnabled(true);

		// 在 Database storage API 可用时，启用或禁止对其的使用。
		webSettings.setDatabaseEnabled(true);

		// 自适应屏幕
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		// 不使用缓存，始终从网络加载。
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.setVerticalScrollBarEnabled(true);
		// 设置滚动条的样式
		webView.setHorizontalScrollBarEnabled(false);

		// The page reaches this object as window.jsparamsfromwebview, and the script run in
		// onClick must use the same name.
		webView.addJavascriptInterface(new JSParamsFromWebView(), "jsparamsfromwebview");

		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				hideLoading();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// showLoading only builds a dialog when none exists, so repeated starts before a
				// finish reuse one dialog.
				showLoading(null);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean ret = false;
				if (url.startsWith("meiriq://")) {
					// Everything after the last '=' is taken as the score; for example, a link
					// ending in "=120" adds 120.
					String s_score = url.substring(url.lastIndexOf("=") + 1);
					try {
						// valueOf runs before the addition, so a non-numeric value throws without
						// changing score or submitting.
						score += Integer.valueOf(s_score);
						submitScore();
					} catch (NumberFormatException e) {
						// 分数格式不正确，忽略本次提交
					}
					// Score links are consumed even when unparsable, so the WebView never tries to
					// load the custom scheme.
					ret = true;
				} else {
					ret = false;
				}
				return ret;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right_menu:
				// Runs page-side script that reads the page's globals and calls getinfo on the
				// injected object.
				webView.loadUrl("javascript:window.jsparamsfromwebview.getinfo(gameID,gameTitle,gameIconUrl,gameDetail,gameResult,gameLink)");
				break;
			default:
				break;
		}
	}

	@Override
	public void setCls() {
		clsName = "GameActivity";
	}

	final void showLoading(String msg) {
		if (loadingDialog == null) {
			loadingDialog = new LoadDialog(ctx, R.style.LoadDialog, msg);
		}
		loadingDialog.show();
	}

	final void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Nulling the dialog means the next page start builds a fresh one with its own
			// message.
			loadingDialog = null;
		}
	}
	
	final void submitScore() {
		// No request is sent once the activity is finishing.
		if(!isFinishing()) {
			HttpRequest2 request = new HttpRequest2(ctx, 1, this);
			Map parameters = new HashMap();
			parameters.put("gameId", gameId);
			parameters.put("gameScore", score);
			// The cast applies to the millisecond difference before the division, so 95400 ms
			// becomes 95 seconds.
			parameters.put("gameTime", (int) (System.currentTimeMillis() - startTime) / 1000);
			request.request("GameEndPost", parameters, false);
		}
	}

	@Override
	public void onHttpSuccess(int id, HttpResponse result) {
		if (!isFinishing() && id == 1) {
			animateScoreLayout(View.VISIBLE, 0, 1);
			GameScoreResult info = (GameScoreResult) result.getData();
			// This is the server's score for the submission; it shadows the running field.
			int score = info.getScore();
			String desc = info.getDesc();
			// A zero score with a description shows the description instead of the score line.
			if(score == 0 && !TextUtils.isEmpty(desc)){
				findViewById(R.id.score_line).setVisibility(View.GONE);
				findViewById(R.id.desc_tv).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.desc_tv)).setText(desc);
			}else{
				
				findViewById(R.id.desc_tv).setVisibility(View.GONE);
				findViewById(R.id.score_line).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.getscore)).setText(score + "");
			}
			
			// Fades the panel out three seconds after it began fading in; each fade lasts one
			// second.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					animateScoreLayout(View.GONE, 1, 0);
				}
			}, 3000);
		}
	}

	@Override
	public void onHttpError(int id, int code, String msg) {
		if (!isFinishing() && id == 1) {
			T.toast(ctx, msg);
		}
	}

	public void animateScoreLayout(int visibility, float start, float end) {
		AlphaAnimation animation = new AlphaAnimation(start, end);
		animation.setDuration(1000);
		animation.setInterpolator(new LinearInterpolator());
		findViewById(R.id.score_layout).startAnimation(animation);
		findViewById(R.id.score_layout).setVisibility(visibility);
	}


	public final class JSParamsFromWebView {
		@JavascriptInterface
		public void getinfo(String ids, String title, String intro, String picUrl, String res, String targetUrl) {

			Intent intent = new Intent("activity.mall.sharedialogactivity");
			ShareEntity share = new ShareEntity();
			share.dlgTitle = "分享给小伙伴";
			share.title = "";
			share.content = "";
			share.imgPath = "";
			share.objName = gameName;
			share.url = "";
			share.sourceCode = 208;
			share.objId = Integer.valueOf(gameId);
			intent.putExtra("share", share);
			startActivity(intent);
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView = null;
		loadingDialog = null;

		startTime = 0;
		score = 0;
	}
}
