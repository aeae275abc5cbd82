/*
 * Shows one article whose id comes from the launching intent's extras. Requests go through a
 * NewsHandler, tagged 1002 for the detail, 1003 for join, 1007 for collect and 1008 for the vote.
 * Replies come back through onResultSuccess and onResultFail; a successful detail fills the views
 * through setData, setPicData and createImgView. The field resp holds the loaded detail, and the
 * click, share, join, vote and swipe paths all read it, so they depend on the detail having
 * loaded. A vote is only held locally and is sent from onDestroy, while a horizontal swipe
 * restarts this activity with the neighbouring article's id.
 */
package cn.selmevex.mall.ui.model.article;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.Utils;
import cn.selmevex.mall.common.cache.ArticleCache;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.cache.SysCache;
import cn.selmevex.mall.common.sharesdk.ShareEntity;
import cn.selmevex.mall.common.view.LabelLayout;
import cn.selmevex.mall.event.LoginStateEvent;
import cn.selmevex.mall.http.handler.NewsHandler;
import cn.selmevex.mall.http.resp.NewsDetailResp;
import cn.selmevex.mall.service.TaskTeachWindow;
import cn.selmevex.mall.ui.base.BaseNormalActivity;

import com.leo.base.entity.LMessage;
import com.leo.base.util.L;
import com.leo.base.util.LDate;
import com.leo.base.util.LFormat;
import com.leo.base.util.ScreenUtils;
import com.leo.base.util.StringUtils;
import com.leo.base.widget.T;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;
import com.eltevel.lib.StandOutWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ArticleNewDetailActivity extends BaseNormalActivity implements View.OnClickListener {

	private ImageView collectView;
	private ImageView newsGuideView;
	private TextView joinView;
	private LinearLayout collectLayout;
	private LinearLayout zambiaView;
	private LinearLayout zambiaNotView;
	private WebView webView;
	private NewsDetailResp resp;
	/**
	 * Collect state: 0 means not collected and 1 means collected. It becomes 1 after a collect
	 * request succeeds or when the detail reports isCollect == 1, and taps send a collect request
	 * only while it is 0.
	 */
	private int favorite = 0;
	/**
	 * The press point (x1, y1) and release point (x2, y2) of the last touch, compared in touch to
	 * detect a horizontal swipe.
	 */
	private float x1 = 0;
	private float x2 = 0;
	private float y1 = 0;
	private float y2 = 0;
	/**
	 * Set by the first successful vote click, so a later tap on either vote button cannot change
	 * goodType.
	 */
	private boolean isAlreadyZan;
	/**
	 * Vote choice: 0 means none, 1 means up and 2 means down. It is sent to the server only from
	 * onDestroy.
	 */
	private int goodType;
	/**
	 * Passed as touchType in the next detail request, and used to choose the slide direction of
	 * the page transition.
	 */
	private static int PRE = 1;
	private static int NEXT = 2;

	@Override
	protected void init(Bundle savedInstanceState) {
		// The layout must be set before initUI looks up views, and the handler must exist before
		// any request starts.
		setContentView(R.layout.activity_article_new_detail_layout);
		handler = new NewsHandler(this);
		initUI();
		initWebView();
		articleTitleBgColor();
	}

	private void initUI() {
		registerEvent();
		newsGuideView = (ImageView) findViewById(R.id.news_guide_view);
		newsGuideView.setOnClickListener(this);
		// The guide overlay stays visible only while the first-entry flag is set; tapping the
		// overlay or pressing back clears the flag.
		if (!SysCache.init(this).getFirstIntoNews()) {
			newsGuideView.setVisibility(View.GONE);
		}
		collectView = (ImageView) findViewById(R.id.collect_view);
		findViewById(R.id.back_view).setOnClickListener(this);
		zambiaView = (LinearLayout) findViewById(R.id.zambia_view);
		zambiaView.setOnClickListener(this);
		zambiaNotView = (LinearLayout) findViewById(R.id.zambia_not_view);
		zambiaNotView.setOnClickListener(this);
		collectLayout = (LinearLayout) findViewById(R.id.collect_layout);
		collectLayout.setOnClickListener(this);

		findViewById(R.id.comment_view).setOnClickListener(this);
		findViewById(R.id.share_view).setOnClickListener(this);
		joinView = (TextView) findViewById(R.id.join_view);
		joinView.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView);
		ScrollView customScrollView = (ScrollView) findViewById(R.id.scroll_view);
		// Both the web view and its scroll container send touches to touch, so a swipe works
		// wherever the finger lands. A true return consumes the gesture.
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return touch(event);
			}
		});
		customScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return touch(event);
			}
		});
	}

	@Override
	protected void initData() {
		sendRequest();
	}

	@SuppressWarnings({ "deprecation", "static-access" })
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings setting = webView.getSettings();
		setting.setSupportZoom(false);
		setting.setBuiltInZoomControls(false);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		setting.setJavaScriptEnabled(true);
		setting.setDomStorageEnabled(true);
		setting.setUseWideViewPort(false);
		setting.setLoadWithOverviewMode(true);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// This second layout-algorithm call overrides the NARROW_COLUMNS set above, so
		// SINGLE_COLUMN is the one in effect.
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setVerticalScrollBarEnabled(false);
		webView.setVerticalScrollbarOverlay(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);
	}

	private void sendZanOrNotRequest() {
		// Nothing is sent when the user never voted. When goodType is non-zero, zanClick has
		// already read resp, so resp was loaded.
		if (goodType != 0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("newsId", resp.newsInfo.id + "");
			params.put("goodType", goodType + "");
			handler.start("NewsGood", params, 1008);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_view:
			finish();
			break;
		case R.id.zambia_view:
			// The analytics event is recorded on every tap, even when a vote was already cast.
			if (!isAlreadyZan) {
				zanClick(true);
			}
			MobclickAgent.onEvent(getApplicationContext(),"300_ArticlePagePraiseEID");
			break;
		case R.id.zambia_not_view:
			if (!isAlreadyZan) {
				zanClick(false);
			}
			MobclickAgent.onEvent(getApplicationContext(),"300_ArticlePageCaiEID");
			break;
		case R.id.share_view:
			// When the user is logged out, checkLogin finishes this screen, so shareOpt runs only
			// for a logged-in user.
			if (checkLogin()) {
				shareOpt();
			}
			MobclickAgent.onEvent(getApplicationContext(),
					"300_ArticlePageShareEID");
			break;
		case R.id.comment_view:
			Intent intent = new Intent("activity.mall.commentsrecordactivity");
			Bundle mBundle = new Bundle();
			// Reads resp, so this tap needs the detail to have loaded first.
			mBundle.putInt("newsId", resp.newsInfo.id);
			intent.putExtras(mBundle);
			startActivity(intent);
			MobclickAgent.onEvent(getApplicationContext(),
					"300_ArticlePageCommentEID");
			break;
		case R.id.collect_layout:
			// Taps on an already collected article only log the analytics event.
			if (favorite == 0) {
				sendCollectRequest();
			}
			MobclickAgent.onEvent(getApplicationContext(),
					"300_ArticlePageCollectionEID");
			break;
		case R.id.join_view:
			join();
			MobclickAgent.onEvent(getApplicationContext(),"300_ArticlePageGetFlowEID");
			break;
		case R.id.news_guide_view:
			SysCache.init(this).setFirstIntoNews(false);
			newsGuideView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true when logged in. Otherwise it shows a toast, opens the login screen with this
	 * screen's extras plus its action, finishes this activity and returns false.
	 */
	public boolean checkLogin() {
		boolean flag = true;
		InfCache cache = InfCache.init(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}

		bundle.putString("action", getIntent().getAction());
		Intent intent = new Intent();

		if (!cache.isLogin()) {
			flag = false;

			T.ss(R.string.need_login);
			intent.setAction("activity.mall.loginactivity");
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}

		return flag;
	}

	private void join() {
		// An empty androidValue does nothing, and no join request is sent; setData also disables
		// the button in that case.
		if (StringUtils.isEmpty(resp.newsInfo.androidValue)) {
			return;
		}

		sendJoinRequest();

		// A value that starts with "http" is opened in a browser. Any other value is copied to the
		// clipboard and the WeChat app is opened. Both paths then show the floating window.
		if (!resp.newsInfo.androidValue.startsWith("http")) {
			ClipboardManager copyq = (ClipboardManager) mContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			copyq.setText(resp.newsInfo.androidValue);
			T.ss("微信公众号已复制");
			Utils.openApp(this, "com.tencent.mm", "请安装微信客户端");
		} else {
			openBrowser();
		}

		// 弹出小悬浮窗
		showPopWindow();
	}

	private void showPopWindow() {
		// Runs only when the floating setting is on. It closes any open TaskTeachWindow first, so
		// only one shows, and hands it the step list; the cast requires that list to be
		// Serializable.
		if (SysCache.init(this).getFloating()) {
			StandOutWindow.closeAll(this, TaskTeachWindow.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("data",
					(Serializable) resp.newsInfo.steps);
			TaskTeachWindow.showWindow(this, mBundle);
		}
	}

	private void openBrowser() {
		Uri uri = Uri.parse(resp.newsInfo.androidValue);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	private void sendJoinRequest() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("newsId", resp.newsInfo.id + "");
		handler.start("NewsGetFlow", params, 1003);
	}

	private void sendRequest() {
		// Any key missing from the extras stays 0, because Bundle.getInt returns 0 for an absent
		// key.
		int newsId = 0, touchType = 0, from = 0, newsType = 0, pcode = 0, xcode = 0, collectId = 0;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			newsId = bundle.getInt("newsId");
			touchType = bundle.getInt("touchType");
			from = bundle.getInt("from");
			newsType = bundle.getInt("newsType");
			pcode = bundle.getInt("pcode");
			xcode = bundle.getInt("xcode");
			collectId = bundle.getInt("collectId");
		}

		// An id of 0 shows the error layout and sends no request.
		if (newsId == 0) {
			handleLayout(0, "抱歉~文章不存在或已删除");
		} else {
			// The dialog is dismissed in onResultSuccess or onResultFail.
			showProgressDialog("");
			Map<String, String> params = new HashMap<String, String>();
			params.put("newsId", newsId + "");
			params.put("touchType", touchType + "");
			params.put("from", from + "");
			params.put("newsType", newsType + "");
			params.put("pcode", pcode + "");
			params.put("xcode", xcode + "");
			params.put("collectId", collectId + "");
			handler.start("NewsDetail", params, 1002);
		}
	}

	private void sendCollectRequest() {
		showProgressDialog("");
		Map<String, String> params = new HashMap<String, String>();
		params.put("newsId", resp.newsInfo.id + "");
		// onClick calls this only while favorite is 0, so optType is always sent as 0 here.
		params.put("optType", favorite + "");
		Bundle bundle = new Bundle();
		handler.start("NewsCollectPost", params, 1007, bundle);
	}

	private void shareOpt() {
		try {
			// A failure to build or start the share screen is only printed to the log.
			Intent intent = new Intent("activity.mall.sharedialogactivity");
			ShareEntity entity = new ShareEntity();
			entity.dlgTitle = "分享给小伙伴们";
			entity.title = resp.newsInfo.title;
			entity.content = "";
			entity.imgPath = "";
			entity.url = "";
			entity.objName = resp.newsInfo.title;
			entity.sourceCode = 223;
			entity.objId = resp.newsInfo.id;
			intent.putExtra("share", entity);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the counters on screen only, adding one to the chosen side; for example goodUpNum 41
	 * shows 42. When the user is logged out, the login screen opens and this activity stays open.
	 */
	private void zanClick(boolean isZan) {
		if (InfCache.init(mContext).isLogin()) {
			isAlreadyZan = true;
			findViewById(R.id.thumbs_up_view).setVisibility(View.GONE);
			findViewById(R.id.thumbs_down_view).setVisibility(View.GONE);
			if (isZan) {
				goodType = 1;
				((TextView) findViewById(R.id.zan_bg_view)).setText(LFormat
						.formatNumber((resp.newsInfo.goodUpNum + 1)));
				((TextView) findViewById(R.id.zan_not_bg_view)).setText(LFormat
						.formatNumber(resp.newsInfo.goodDownNum));

			} else {
				goodType = 2;
				((TextView) findViewById(R.id.zan_bg_view)).setText(LFormat
						.formatNumber(resp.newsInfo.goodUpNum));
				((TextView) findViewById(R.id.zan_not_bg_view)).setText(LFormat
						.formatNumber(resp.newsInfo.goodDownNum + 1));
			}
		} else {
			Intent intent = new Intent("activity.mall.loginactivity");
			startActivity(intent);
		}
	}

	private void articleTitleBgColor() {
		Random random = new Random();
		int color = 0;
		// nextInt(6) returns 0 to 5, so one of the six cases always assigns color, and the default
		// branch is never taken.
		switch (random.nextInt(6)) {
		case 0:
			color = R.color.article_top_c0;
			break;

		case 1:
			color = R.color.article_top_c1;
			break;

		case 2:
			color = R.color.article_top_c2;
			break;

		case 3:
			color = R.color.article_top_c3;
			break;

		case 4:
			color = R.color.article_top_c4;
			break;

		case 5:
			color = R.color.article_top_c5;
			break;

		default:
			break;
		}
		findViewById(R.id.article_title_layout).setBackgroundColor(
				getResources().getColor(color));
	}

	private void setPicData() {
		List<NewsDetailResp.StepVO> steps = resp.newsInfo.steps;
		HorizontalScrollView hor = (HorizontalScrollView) findViewById(R.id.app_cut_scroll_view);
		// The padding values are raw pixels, not dp.
		hor.setPadding(20, 10, 20, 10);
		if (null == steps || steps.size() == 0) {
			findViewById(R.id.app_cut_scroll_view).setVisibility(View.GONE);
		} else {
			LinearLayout picSlideLayout = (LinearLayout) findViewById(R.id.pic_slide_layout);
			// The strip is cleared first, so running setData again does not duplicate the
			// thumbnails.
			picSlideLayout.removeAllViews();
			for (int i = 0; i < steps.size(); i++) {
				String path = steps.get(i).stepImg;
				// The thumbnail path inserts "-thumbnail" before the last dot, so "img/step.png"
				// becomes "img/step-thumbnail.png".
				int dotIndex = path.lastIndexOf(".");
				String first = path.substring(0, dotIndex);
				String last = path.substring(dotIndex);
				path = first + "-thumbnail" + last;
				// The last item is flagged so that it gets no right margin.
				picSlideLayout.addView(createImgView(path,
						steps.get(i).stepTitle, steps.get(i).stepDesc, i, i == steps.size()-1));
			}
		}
	}

	private View createImgView(String img, String title, String desc, final int index ,boolean flag) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.article_pic_view_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.img_view);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Each image is half the screen width and half of (screen height + 40) tall. For example,
		// a 1080x1920 screen gives 540x980 pixels.
		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(mContext) / 2,
				(ScreenUtils.getScreenHeight(mContext) + 40) / 2,1);
		android.widget.LinearLayout.LayoutParams descLp = new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(mContext) / 2, LinearLayout.LayoutParams.WRAP_CONTENT,1);
		// A 20-pixel gap separates items, except after the last one.
		if (!flag) {
		    lp.setMargins(0, 0, 20, 0);
		    descLp.setMargins(0, 0, 20, 0);
		}
		imageView.setLayoutParams(lp);
		Log.d("img", "" + img);
		ImageLoader.getInstance()
				.displayImage(img, imageView, ImageOptionsUtil.getOptions(R.drawable.app_cut_default));

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds the full-size image paths joined by "," and the descriptions joined by
				// "##", then trims the trailing separator. For example, the steps "a.png" and
				// "b.png" give "a.png,b.png". The tapped item's index is passed along so the
				// viewer can start there.
				if (resp.newsInfo.steps != null&&resp.newsInfo.steps.size()>0) {
					String pics = "";
					String descs="";
					for (int i = 0; i < resp.newsInfo.steps.size(); i++) {
						pics += resp.newsInfo.steps.get(i).stepImg + ",";
						descs += resp.newsInfo.steps.get(i).stepDesc + "##";
					}
					// Whenever the list is non-empty, the loop appends a comma, so the trim always
					// runs.
					if (!StringUtils.isEmpty(pics)&&pics.contains(",")) {
						pics = pics.substring(0,pics.length()-1);
						descs = descs.substring(0,descs.length()-2);
					}
					Intent intent3 = new Intent("activity.mall.picactivity");
					intent3.putExtra("pics", pics);
					intent3.putExtra("descs", descs);
					intent3.putExtra("index", index);
					startActivity(intent3);
				}
			}
		});
		
		TextView titleView = (TextView) view.findViewById(R.id.title_view);
		// A blank title hides the title view instead of showing an empty line.
		if (StringUtils.isBlank(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setLayoutParams(descLp);
			titleView.setText(title);
		}
		TextView descView = (TextView) view.findViewById(R.id.desc_view);
		descView.setLayoutParams(descLp);
		descView.setText(desc);
		return view;
	}

	@Override
	public void onResultSuccess(LMessage msg, int requestId) {
		super.onResultSuccess(msg, requestId);
		// Runs for every reply, including 1003 and 1008, which never showed a dialog.
		dismissProgressDialog();
		switch (requestId) {
		case 1002:
			resp = (NewsDetailResp) msg.getObj();
			if (resp != null) {
				// Records the view of this article in ArticleCache, keyed by its id, with the
				// system time reformatted to yyyyMMdd. For example, "2020-01-02 03:04:05" becomes
				// "20200102".
				String time = LDate.getNewFormatDateString(InfCache.init(this)
						.getSysTime(), "yyyy-MM-dd HH:mm:ss", "yyyyMMdd");
				ArticleCache.init(this).setRecord("" + resp.newsInfo.id, time);
				setData();
			}

			// Called even when the cast returned null, with the reply's what code.
			handleLayout(msg.getWhat(), null);
			break;

		case 1007:
			// The guard keeps a repeated reply from showing the toast twice.
			if (favorite == 0) {
				favorite = 1;
				T.ss("收藏成功");
				collectView.setBackgroundResource(R.drawable.article_collect_logo);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onResultFail(LMessage msg, int requestId) {
		super.onResultFail(msg, requestId);
		dismissProgressDialog();
		switch (requestId) {
		case 1002:
			// A detail failure passes the server message to the error layout, and a collect
			// failure shows it as a toast; other request ids are ignored.
			handleLayout(msg.getWhat(), msg.getStr());
			break;

		case 1007:
			T.ss(msg.getStr());
			break;
		default:
			break;
		}
	}

	public void setData() {
		((TextView) findViewById(R.id.article_title_view))
				.setText(resp.newsInfo.title);
		((LabelLayout) (findViewById(R.id.article_label))).setData(
				resp.newsInfo.tags, false);
		((TextView) findViewById(R.id.deadline_view)).setText("截止时间："
				+ (resp.newsInfo.endDate));
		((TextView) findViewById(R.id.payment_date_view))
				.setText(resp.newsInfo.effectDesc);

		// Loads the HTML body as UTF-8 text with no base URL.
		webView.loadDataWithBaseURL(null, resp.newsInfo.content, "text/html",
				"utf-8", null);

		((TextView) findViewById(R.id.statement_view))
				.setText(resp.newsInfo.statement);

		((TextView) findViewById(R.id.good_up_desc_view))
				.setText(resp.newsInfo.goodUpDesc);
		((TextView) findViewById(R.id.good_down_desc_view))
				.setText(resp.newsInfo.goodDownDesc);

		TextView commentsCountView = (TextView) findViewById(R.id.comments_count_view);
		// The count is made visible only when it is non-zero; a zero leaves the view as the layout
		// defines it.
		if (resp.newsInfo.commentNum != 0) {
			commentsCountView.setVisibility(View.VISIBLE);
			commentsCountView.setText(LFormat
					.formatNumber(resp.newsInfo.commentNum));
		}
		setPicData();

		((RatingBar) findViewById(R.id.room_ratingbar))
				.setRating(resp.newsInfo.starNum);

		// A non-zero goodStatus means a vote is already recorded. Both vote buttons become
		// unclickable, and the server counts are shown without any local increment.
		if (resp.newsInfo.goodStatus != 0) {
			zambiaView.setClickable(false);
			zambiaNotView.setClickable(false);
			findViewById(R.id.thumbs_up_view).setVisibility(View.GONE);
			findViewById(R.id.thumbs_down_view).setVisibility(View.GONE);
			((TextView) findViewById(R.id.zan_bg_view)).setText(LFormat
					.formatNumber((resp.newsInfo.goodUpNum)));
			((TextView) findViewById(R.id.zan_not_bg_view)).setText(LFormat
					.formatNumber(resp.newsInfo.goodDownNum));
		}

		// Setting favorite to 1 here makes later collect taps send nothing.
		if (resp.newsInfo.isCollect == 1) {
			favorite = 1;
			collectView.setBackgroundResource(R.drawable.article_collect_logo);
		} else {
			collectView.setBackgroundResource(R.drawable.article_non_collect_logo);
		}

		// An empty join value greys out and disables the join button.
		if (StringUtils.isEmpty(resp.newsInfo.androidValue)) {
			joinView.setClickable(false);
			joinView.setBackgroundColor(getResources().getColor(R.color.gmall_c8));
		}
	}

	@Override
	protected boolean isEmpty() {
		return false;
	}

	public void next() {
		// An id of 0 means there is no neighbouring article, so only a toast is shown.
		if (resp.nextId != 0) {
			goPage(NEXT, resp.nextId);
		} else {
			T.ss("当前已是最后一篇");
		}
	}

	public void previous() {
		if (resp.preId != 0) {
			goPage(PRE, resp.preId);
		} else {
			T.ss("当前已是第一篇");
		}
	}

	private void goPage(int touchType, int newsId) {
		// Reuses the incoming extras with the new id and touchType, so from, newsType, pcode,
		// xcode and collectId carry over to the next detail request.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			bundle.putInt("newsId", newsId);
			bundle.putInt("touchType", touchType);
		}
		Intent intent = new Intent("activity.mall.articlenewdetailactivity");
		intent.putExtras(bundle);
		startActivity(intent);
		// NEXT slides the new page in from the right, pushing left, and PRE slides it the other
		// way. This screen then finishes, so the back stack does not grow.
		if (touchType == NEXT) {
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		} else {
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		finish();
	}

	private boolean touch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 当手指按下的时候
			x1 = event.getX();
			y1 = event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// 当手指离开的时候
			x2 = event.getX();
			y2 = event.getY();

			// A swipe counts only when horizontal movement beats vertical movement and exceeds 10
			// pixels. For example, a press at (300,500) and release at (100,520) gives dx 200 > dy
			// 20 and x1-x2 = 200, so next runs.
			if (Math.abs(x1 - x2) > Math.abs(y1 - y2)) {
				if (x1 - x2 > 10) {
					next();
					return true;
				} else if (x2 - x1 > 10) {
					previous();
					return true;
				}
			}
		}

		// Other events are not consumed, so vertical scrolling and web content still receive them.
		return false;
	}

	public void onEventMainThread(LoginStateEvent event) {
		L.e("log", "ArticleNewDetailActivity===onEventMainThread====LoginEvent:"+event.isLogin());
		// Only a login sets isReload; a logout leaves it unchanged.
		if (event.isLogin()) {
			isReload = true; 
		}
	}
	
	@Override
	protected boolean clearData() {
		// Drops the loaded detail and reports success to the caller.
		resp = null;
		return true;
	}

	@Override
	protected void onDestroy() {
		// The vote goes out before super.onDestroy and before resp is cleared, because the request
		// reads resp.newsInfo.id.
		sendZanOrNotRequest();
		super.onDestroy();
		resp = null;
		webView = null;
		collectLayout = null;
		zambiaView=null;
		zambiaNotView=null;
		collectView=null;
		
	}

	@Override
	public String getCls() {
		return "ArticleNewDetailActivity";
	}
	
	@Override
	public void onBackPressed() {
		// While the guide is still flagged, the first back press only dismisses it and clears the
		// flag; a later press calls back().
		if (SysCache.init(this).getFirstIntoNews()) {
			newsGuideView.setVisibility(View.GONE);
			SysCache.init(this).setFirstIntoNews(false);
		} else {
			back();
		}
	}
	

}
