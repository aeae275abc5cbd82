/*
 * Shows one article and lets the user vote on it, mark it as a favorite, share it, join it and
 * play its video. On first setup the activity binds its views, configures the WebView, attaches
 * the video player callback and starts the DLNA service. initData sends request 901 through
 * NetworkHandler, and onResultSuccess fills the page from the returned ArticleDetail. Vote (905),
 * favorite (906) and join (910) requests go through the same handler and come back to
 * onResultSuccess or onResultFail, which switch on the request id. ConfirmDialog answers reach
 * onSubmit or onCancel carrying the code the dialog was built with, and network events plus
 * onPause/onResume decide when the video pauses or resumes. Most click handlers read
 * articleData.articleInfo, so they expect request 901 to have succeeded first.
 */
package cn.selmevex.mall.ui.model.article;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.biz.handler.NetworkHandler;
import cn.selmevex.mall.biz.model.ArticleDetail;
import cn.selmevex.mall.common.Utils;
import cn.selmevex.mall.common.sharesdk.ShareEntity;
import cn.selmevex.mall.common.storage.ArticleReadRecorder;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.view.InScrollListView;
import cn.selmevex.mall.common.view.dialog.ConfirmDialog;
import cn.selmevex.mall.common.view.dialog.MenuDialog;
import cn.selmevex.mall.common.view.flowLayout.FlowLayout;
import cn.selmevex.mall.event.NetworkChangeEvent;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.base.MallApplication;
import cn.selmevex.mall.ui.model.article.adapter.AgioAdapter;
import cn.selmevex.mall.ui.model.article.adapter.VoteResultAdapter;

import com.leo.base.entity.LMessage;
import com.leo.base.util.ListUtils;
import com.leo.base.util.LDate;
import com.leo.base.util.NetWorkUtils;
import com.leo.base.util.LBitmap;
import com.leo.base.util.ScreenUtils;
import com.leo.base.util.StringUtils;
import com.leo.base.widget.T;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.video.lib.dlna.engine.DLNAContainer;
import com.video.lib.dlna.service.DLNAService;
import com.video.lib.model.Video;
import com.video.lib.model.VideoUrl;
import com.video.lib.util.DensityUtil;
import com.video.lib.view.MediaController;
import com.video.lib.view.SuperVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章详情页面
 */
public class ArticleDetailActivity extends BaseNormalActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, ConfirmDialog.ConfirmListener, MenuDialog.OnMenuItemClickListener {

	private TextView titleView, timeView;// 标题和时间

	private FlowLayout tagsLayout; // 标签布局

	private WebView contentWebView;// 正文

	private InScrollListView agioListView, // 优惠列表视图
			optionListView; // 投票选项列表视图

	private TextView questionTitleView, // 投票问题标题
			voteButton, // 投票按钮
			joinButton; // 参与文章按钮

	private RadioGroup optionGroup;// 选项组

	/**
	 * Set only when request 901 succeeds and cleared in onDestroy; the click, share and playback
	 * paths read articleData.articleInfo without a null check.
	 */
	ArticleDetail articleData;// 数据对象
	SuperVideoPlayer videoPlayer;// 视频组件
	View playButton;

	/**
	 * Filled by the long-press listener from the hit-test extra of an image and later read by
	 * loadShareImage.
	 */
	public String imageUrl = "";// 分享图

	/**
	 * Only image hits are handled: returning true consumes the long press, while any other hit
	 * type returns false so the WebView keeps its default behaviour.
	 */
	View.OnLongClickListener webLongClickListener = new View.OnLongClickListener() {

		// 长按图片弹出更多菜单
		@Override
		public boolean onLongClick(View v) {
			WebView.HitTestResult result = ((WebView) v).getHitTestResult();
			if (null == result)
				return false;
			int type = result.getType();
			if (type == WebView.HitTestResult.IMAGE_TYPE) {
				imageUrl = result.getExtra();
				showMoreMenu();
				return true;
			}
			return false;
		}
	};

	/**
	 * One dialog reference is shared by the unfavorite prompt and the non-wifi prompt; the code
	 * each one is built with decides what onSubmit or onCancel does.
	 */
	private ConfirmDialog actionDialog;// 自定义对话框

	/**
	 * Starts at 0 and is compared with each NetworkChangeEvent to tell a real switch from a
	 * repeated event of the same type.
	 */
	private int lastNetworkType;// 前一次网络类别

	/**
	 * Set true only when the user confirms code 3 (continue on a non-wifi network); cleared on
	 * cancel and on every new non-wifi switch.
	 */
	private boolean resumeAfterNetworkChange;// 网络切换之后继续播放
	/**
	 * Written in onPause and read in onResume, so playback resumes only if it was running when the
	 * page was left.
	 */
	private boolean playingBeforePause;// 离开页面时正在播放，回来后继续

	/**
	 * -1 means no option is chosen yet; submitVote shows a toast instead of sending a request in
	 * that case.
	 */
	private int selectedOptionId = -1;// 选中选项ID

	/**
	 * 1 means favorited and 0 means not. The initial 1 is replaced by isFavorite once request 901
	 * succeeds, and the value is flipped locally after each successful 906.
	 */
	private int favoriteState = 1;// 收藏状态

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_article_detail_layout);
		// The handler must exist before initData, because loadArticleDetail sends its request
		// through it.
		handler = new NetworkHandler(this);
		initViews();
	}

	/**
	 * 初始化视图
	 * 
	 */
	private void initViews() {
		registerEvent();

		titleView = (TextView) findViewById(R.id.article_detail_title);
		timeView = (TextView) findViewById(R.id.article_detail_time);
		questionTitleView = (TextView) findViewById(R.id.question_title);
		optionGroup = (RadioGroup) findViewById(R.id.option_rg);
		voteButton = (TextView) findViewById(R.id.vote_btn);

		tagsLayout = (FlowLayout) findViewById(R.id.article_detail_tags);
		contentWebView = (WebView) findViewById(R.id.webView);
		agioListView = (InScrollListView) findViewById(R.id.agio_lv);
		optionListView = (InScrollListView) findViewById(R.id.option_lv);

		findViewById(R.id.next_btn).setOnClickListener(this);
		voteButton.setOnClickListener(this);
		optionGroup.setOnCheckedChangeListener(this);

		findViewById(R.id.collect_btn).setOnClickListener(this);
		findViewById(R.id.comments_layout).setOnClickListener(this);

		joinButton = (TextView) findViewById(R.id.join_view);
		joinButton.setOnClickListener(this);

		setupWebView();
		videoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
		playButton = findViewById(R.id.play_btn);
		playButton.setOnClickListener(this);
		videoPlayer.setVideoPlayCallback(videoPlayCallback);
		// Pairs with stopDlnaService in onDestroy.
		startDlnaService();
	}

	/**
	 * 视频不为空，展示视频区域
	 * 
	 */
	private void showVideoLayout() {
		// Only ever reveals the video area and never hides it; it is called after request 901 has
		// filled articleData.
		if (!StringUtils.isEmpty(articleData.articleInfo.videoUrl)) {
			findViewById(R.id.video_layout).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示更多菜单
	 */
	final void showMoreMenu() {
		// The item labels are empty strings; the chosen item is reported back to this activity
		// through onMenuItemClick.
		MenuDialog menu = new MenuDialog(mContext, this, 1);
		menu.setItems(new String[] { "", "", "" });
		menu.show();
	}

	/**
	 * 初始化WebView
	 * 
	 */
	private void setupWebView() {
		WebSettings settings = contentWebView.getSettings();

		// 不显示缩放按钮
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		// This setting is replaced further down by SINGLE_COLUMN, because the last layout
		// algorithm set is the one that applies.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		// JavaScript and DOM storage are switched on so that both linked pages and inline HTML
		// content can run their scripts.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);

		settings.setUseWideViewPort(false);
		// 缩放至屏幕的大小
		settings.setLoadWithOverviewMode(true);
		// 不使用缓存
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 设置内容长按监听
		contentWebView.setOnLongClickListener(webLongClickListener);
		contentWebView.setVerticalScrollBarEnabled(false);
		contentWebView.setVerticalScrollbarOverlay(false);
		contentWebView.setHorizontalScrollBarEnabled(false);
		contentWebView.setHorizontalScrollbarOverlay(false);
	}

	@Override
	public void onClick(View v) {
		// Tag chips from createTagView carry their own text as a String tag, so they are caught
		// here first; views with a null or empty tag fall through to the id switch.
		String tag = (String) v.getTag();
		if (v instanceof TextView && !StringUtils.isEmpty(tag)) {// 标签
			// 搜索标签
			Intent gintent = new Intent("activity.mall.searchgroupactivity");
			Bundle gbundle = new Bundle();
			gbundle.putString("searchWord", tag);
			gintent.putExtras(gbundle);
			startActivity(gintent);
		} else {
			switch (v.getId()) {
			case R.id.comments_layout:// 查看评论
				// 跳转到评论列表
				Intent intent = new Intent("activity.mall.commentsrecordactivity");
				Bundle bundle = new Bundle();
				bundle.putInt("newsId", articleData.articleInfo.id);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.play_btn:// 点击播放
				// On a non-wifi network the dialog is built with code 2, and confirming it calls
				// playVideo through onSubmit.
				if (NetWorkUtils.getNetWorkType(mContext) != NetWorkUtils.NETWORK_WIFI) {
					showNonWifiDialog(2);
				} else {
					playVideo();
				}
				break;
			case R.id.join_view:// 参与文章
				// The join request (id 910) is sent before the action; neither result handler has
				// a case for 910.
				postArticleJoin();
				// Target type 1 copies androidValue to the clipboard and launches a fixed package;
				// types 2 and 3 open androidValue in a browser, with a wifi check (dialog code 1);
				// any other type only sends the join request.
				if (articleData.articleInfo.targetType == 1) {
					ClipboardManager c = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
					c.setText(articleData.articleInfo.androidValue);
					T.ss("");
					openAppOrShowMessage("com.tencent.mm", "", 1);
				} else if (articleData.articleInfo.targetType == 2 || articleData.articleInfo.targetType == 3) {
					if (NetWorkUtils.getNetWorkType(mContext) != NetWorkUtils.NETWORK_WIFI) {
						showNonWifiDialog(1);
					} else {
						openLinkInBrowser();
					}
				}
				break;
			case R.id.collect_btn:// 收藏按钮
				// When the article is already favorited (1), dialog code 0 asks for confirmation
				// and then routes to toggleFavorite; otherwise toggleFavorite runs at once.
				if (favoriteState == 1) {
					// 不喜欢文章
					showUnfavoriteDialog();
				} else {
					// 收藏
					toggleFavorite();
				}
				break;
			case R.id.next_btn:// 下一篇
				// 跳转到下一篇文章
				Intent nintent = new Intent("activity.mall.articledetailactivity");
				Bundle nbundle = new Bundle();
				nbundle.putInt("articleId", articleData.articleInfo.id);
				nbundle.putInt("nextFlag", 1);
				nintent.putExtras(nbundle);
				startActivity(nintent);
				finish();
				break;
			case R.id.vote_btn:// 投票
				// Voting is allowed only while isAnswer is 0; after a successful vote, request 905
				// sets it to 1.
				if (articleData.questionData.isAnswer == 0) {
					submitVote();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 提交参与文章
	 * 
	 */
	private void postArticleJoin() {
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("articleId", new StringBuilder(String.valueOf(articleData.articleInfo.id)).toString());
			handler.request("ArticleJoin", params, 910);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示不喜欢文章对话框
	 * 
	 */
	private void showUnfavoriteDialog() {
		// Code 0: confirming this dialog calls toggleFavorite through onSubmit.
		actionDialog = new ConfirmDialog(this, this, "\u771f\u7684\u4e0d\u559c\u6b22\u6211\u4e86\u5417\uff1f", 0);
		actionDialog.setSubTxt("");
		actionDialog.setCancelTxt("");
		actionDialog.show();
	}

	/**
	 * 显示非wifi下点击提醒
	 * 
	 */
	private void showNonWifiDialog(int type) {
		// A new prompt is built only when none is showing, so repeated network events do not stack
		// dialogs; the type becomes the backCode seen in onSubmit and onCancel.
		if (actionDialog == null || (actionDialog != null && !actionDialog.isShowing())) {
			actionDialog = new ConfirmDialog(this, this,
					"\u60a8\u6b63\u5728\u4f7f\u7528\u975ewifi\u7f51\u7edc\uff0c\u7ee7\u7eed\u5c06\u4ea7\u751f\u6d41\u91cf\u8d39\u7528",
					type);
			actionDialog.setSubTxt("");
			actionDialog.setCancelTxt("");
			actionDialog.show();
		}
	}

	@Override
	public void onRightClickListener() {
		shareArticle();
	}

	/**
	 * 分享文章
	 */
	private void shareArticle() {
		try {
			// The ShareEntity goes to the share activity as a serializable extra; objId carries
			// the current article id.
			Intent intent = new Intent("activity.mall.sharedialogactivity");
			ShareEntity share = new ShareEntity();
			share.dlgTitle = "\u5206\u4eab\u7ed9\u5c0f\u4f19\u4f34\u4eec";
			share.title = articleData.articleInfo.title;
			share.content = "";
			share.imgPath = "";
			share.url = "";
			share.objName = articleData.articleInfo.title;
			share.sourceCode = 222;
			share.objId = articleData.articleInfo.id;
			intent.putExtra("share", share);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建标签按钮，并初始化布局参数
	 */
	private TextView createTagView(String text) {
		// Padding is in raw pixels and the margins are converted from dp. The text is also stored
		// as the tag, which is what makes onClick treat the chip as a search tag.
		TextView btn = new TextView(this);
		btn.setBackgroundResource(R.drawable.shape_article_detail_tag);
		btn.setTextColor(getResources().getColor(R.color.gmall_c4));
		btn.setTextSize(13);
		btn.setText(text);
		btn.setPadding(20, 10, 20, 10);
		btn.setGravity(Gravity.CENTER);
		FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, LBitmap.dip2px(this, 10), LBitmap.dip2px(this, 10));
		btn.setLayoutParams(layoutParams);
		btn.setTag(text);
		btn.setOnClickListener(this);
		return btn;
	}

	@Override
	public String getCls() {
		return "ArticleDetailActivity";
	}

	@Override
	protected void initData() {
		loadArticleDetail();
	}

	/**
	 * 加载文章详情
	 * 
	 */
	private void loadArticleDetail() {
		// All three extras default to 0; an articleId of 0 shows the not-found layout without
		// sending any request.
		int articleId = getIntent().getExtras().getInt("articleId", 0);
		int nextFlag = getIntent().getExtras().getInt("nextFlag", 0);
		int searchType = getIntent().getExtras().getInt("searchType", 0);

		if (articleId == 0) {
			handleLayout(0, "\u62b1\u6b49~\u6587\u7ae0\u4e0d\u5b58\u5728\u6216\u5df2\u5220\u9664");
		} else {
			showProgressDialog("");
			Map<String, String> params = new HashMap<String, String>();
			params.put("articleId", new StringBuilder(String.valueOf(articleId)).toString());
			params.put("nextFlag", new StringBuilder(String.valueOf(nextFlag)).toString());
			params.put("searchType", new StringBuilder(String.valueOf(searchType)).toString());
			// Request id 901 is handled in onResultSuccess and onResultFail.
			handler.request("ArticleDetail224", params, 901);
		}
	}

	/**
	 * 提交投票
	 * 
	 */
	private void submitVote() {
		// -1 is the value meaning no option has been picked; onCheckedChanged replaces it with an
		// option id.
		if (selectedOptionId == -1) {
			T.ss("");
		} else {
			showProgressDialog("");
			Map<String, String> params = new HashMap<String, String>();
			params.put("articleId", new StringBuilder(String.valueOf(articleData.articleInfo.id)).toString());
			params.put("questionId", new StringBuilder(String.valueOf(articleData.questionData.questionId)).toString());
			params.put("optionId", new StringBuilder(String.valueOf(selectedOptionId)).toString());
			handler.request("ArticleAnswer", params, 905);
		}
	}

	/**
	 * 收藏文章
	 * 
	 */
	private void toggleFavorite() {
		showProgressDialog("");
		Map<String, String> params = new HashMap<String, String>();
		params.put("articleId", new StringBuilder(String.valueOf(articleData.articleInfo.id)).toString());
		// 反向操作
		params.put("favorite", new StringBuilder(String.valueOf(favoriteState)).toString());
		Bundle bundle = new Bundle();
		handler.request("ArticleFavoritePost", params, 906, bundle);
	}

	@Override
	public void onResultSuccess(LMessage msg, int requestId) {
		super.onResultSuccess(msg, requestId);
		// The progress dialog is dismissed before dispatching, so every request that showed it
		// closes it here on success.
		dismissProgressDialog();
		switch (requestId) {
		case 901:
			articleData = (ArticleDetail) msg.getObject();
			// The page is filled only when the article body is present, but handleLayout runs
			// either way with the response code.
			if (articleData != null && articleData.articleInfo != null) {
				titleView.setText(articleData.articleInfo.title);
				timeView.setText(articleData.articleInfo.createTime);
				String readNum = "<font color='#E44C4C'>" + articleData.articleInfo.readNum + "";
				// 标签
				String tagText = articleData.articleInfo.tags;
				if (StringUtils.isEmpty(tagText)) {
					tagsLayout.setVisibility(View.GONE);
				} else {
					// Each comma-separated piece becomes one chip, so "a,b" gives two chips;
					// String.split drops trailing empty pieces, and a tag string without a comma
					// becomes a single chip.
					if (tagText.contains(",")) {
						String[] tags = tagText.split(",");
						for (String tag : tags) {
							tagsLayout.addView(createTagView(tag));
						}
					} else {
						tagsLayout.addView(createTagView(tagText));
					}
				}

				loadContent();

				setupAgioList();
				setupVoteSection();
				// The read time is stamped from the cached system time and stored under the
				// article id as a string.
				String ctime = LDate.getNewFormatDateString(InfCache.init(this).getSysTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
				ArticleReadRecorder.getInstance(this).saveReadTime(
						new StringBuilder(String.valueOf(articleData.articleInfo.id)).toString(), ctime);

				TextView tview = (TextView) findViewById(R.id.collect_btn);
					// The server value replaces the default 1, and the icon is chosen from it: 0
					// shows the non-collected icon, anything else shows the collected one.
					favoriteState = articleData.articleInfo.isFavorite;
				if (favoriteState == 0) {
					tview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.article_non_collect_logo, 0, 0, 0);
				}else{
					tview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.article_collect_logo, 0, 0, 0);
				}
				
				TextView comments_count_view = (TextView) findViewById(R.id.comments_count_view);
				if (StringUtils.isEmpty(articleData.articleInfo.commentTxt)) {
					comments_count_view.setVisibility(View.GONE);
				} else {
					comments_count_view.setVisibility(View.VISIBLE);
					comments_count_view.setText(articleData.articleInfo.commentTxt);
				}

				// The join button is disabled for target types 0 and 9 or when androidValue is
				// empty; setClickable(false) stops onClick from receiving it.
				if (articleData.articleInfo.targetType == 0 || articleData.articleInfo.targetType == 9
						|| StringUtils.isEmpty(articleData.articleInfo.androidValue)) {
					joinButton.setBackgroundResource(R.drawable.go_join_non_bg);
					joinButton.setClickable(false);
				} else {
					joinButton.setBackgroundResource(R.drawable.go_join_bg);
					joinButton.setClickable(true);
				}
				showVideoLayout();
			}
			handleLayout(msg.getCode(), null);
			break;
		case 905:// 投票提交结果
			// Percentages and counts from the response are merged into the existing options by
			// matching optionId, and options missing from the response keep their old values.
			// Setting isAnswer to 1 makes setupVoteSection draw the result list; an empty response
			// changes nothing.
			List<ArticleDetail.VoteOption> selectOptions = ((ArticleDetail.AnswerResult) msg.getObject()).optionList;
			if (!ListUtils.isEmpty(selectOptions)) {
				articleData.questionData.isAnswer = 1;
				for (ArticleDetail.VoteOption option : articleData.questionData.optionList) {
					for (ArticleDetail.VoteOption newOption : selectOptions) {
						if (newOption.optionId == option.optionId) {
							option.percent = newOption.percent;
							option.selectCount = newOption.selectCount;
						}
					}
				}
				setupVoteSection();
				dismissProgressDialog();
			}
			break;
		case 906:// 收藏变更
			TextView tview2 = (TextView) findViewById(R.id.collect_btn);
			// The local state and icon are flipped only after the server confirms: 0 becomes 1
			// with the collected icon, and 1 becomes 0 with the non-collected icon.
			if (favoriteState == 0) {
				favoriteState = 1;
				T.ss("");
				tview2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.article_collect_logo, 0, 0, 0);
			} else {
				favoriteState = 0;
				T.ss("");
				tview2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.article_non_collect_logo, 0, 0, 0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 加载内容
	 * 
	 */
	private void loadContent() {
		if (articleData != null) {
			// Content type 1 loads linkUrl as a page, type 2 renders the HTML string with no base
			// URL, and any other type leaves the WebView as it was.
			switch (articleData.articleInfo.contentType) {
			case 1:// 外链
				contentWebView.loadUrl(articleData.articleInfo.linkUrl);
				break;
			case 2:// 自定义
				contentWebView.loadDataWithBaseURL(null, articleData.articleInfo.content, "text/html", "utf-8", null);
				break;
			}
		} else {
			T.ss("");
		}
	}

	/**
	 * 加载优惠券
	 * 
	 */
	private void setupAgioList() {
		if (articleData != null && !ListUtils.isEmpty(articleData.agioList)) {
			TextView headerView = new TextView(this);
			// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is the pixel value returned by
			// sp2px.
			headerView.setTextSize(0, ScreenUtils.sp2px(this, 18));
			headerView.setTextColor(getResources().getColor(R.color.gmall_c6));
			headerView.setText("");
			headerView.setPadding(10, 10, 10, 10);
			agioListView.addHeaderView(headerView);
			AgioAdapter agioAdapter = new AgioAdapter(
					this, articleData.agioList);
			agioListView.setAdapter(agioAdapter);
			agioListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				}
			});
			agioListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置投票
	 * 
	 */
	private void setupVoteSection() {
		if (articleData != null && articleData.questionData != null) {
			questionTitleView.setText(articleData.questionData.title);
			// Unanswered questions get one radio button per option, each tagged with its Integer
			// optionId for onCheckedChanged; answered questions hide the group and show
			// VoteResultAdapter rows instead.
			if (articleData.questionData.isAnswer == 0) {// 未投票
				optionGroup.setVisibility(View.VISIBLE);
				optionListView.setVisibility(View.GONE);
				voteButton.setTextColor(getResources().getColor(R.color.gmall_c4));
				voteButton.setText("");
				for (ArticleDetail.VoteOption option : articleData.questionData.optionList) {
					RadioButton btn = (RadioButton) LayoutInflater.from(this).inflate(
							R.layout.view_article_vote_radio_btn, null);
					btn.setTag(option.optionId);
					btn.setText(option.optionTxt);
					optionGroup.addView(btn);
				}
			} else if (articleData.questionData.isAnswer == 1) {// 已投票
				optionGroup.setVisibility(View.GONE);
				optionListView.setVisibility(View.VISIBLE);
				if (!ListUtils.isEmpty(articleData.questionData.optionList)) {
					VoteResultAdapter optionAdapter = new VoteResultAdapter(
							this, articleData.questionData.optionList);
					optionListView.setAdapter(optionAdapter);
				}
				voteButton.setTextColor(getResources().getColor(R.color.gmall_c8));
				voteButton.setText("");
			}
			// The vote area becomes visible only when the response contains a question.
			findViewById(R.id.vote_layout).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResultFail(LMessage msg, int requestId) {
		super.onResultFail(msg, requestId);
		dismissProgressDialog();
		switch (requestId) {
		case 901:
			// When the detail request fails, its code and message go to handleLayout, which also
			// gets the code on success.
			handleLayout(msg.getCode(), msg.getMessage());
			break;
		case 905:// 投票结果
			T.ss(msg.getMessage());
			break;
		case 906:// 收藏变更
			T.ss(msg.getMessage());
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean isEmpty() {
		// Stays true until request 901 delivers an article, and becomes true again after onDestroy
		// clears the field.
		return articleData == null;
	}

	@Override
	protected void onDestroy() {
		// A non-zero effectiveState is written to the application-wide map under the article id
		// before articleData is cleared below.
		if (articleData != null && articleData.articleInfo.effectiveState != 0) {
			// 更新文章有效状态
			MallApplication.get().putArticleState(String.valueOf(articleData.articleInfo.id),
					String.valueOf(articleData.articleInfo.effectiveState));
		}
		articleData = null;
		titleView = null;
		timeView = null;
		tagsLayout = null;
		contentWebView = null;
		stopDlnaService();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The null check covers the case where the player was never bound; pausePlay(true) is also
		// the call the no-network branch uses.
		playingBeforePause = videoPlayer != null && videoPlayer.getSuperVideoView().isPlaying();
		if (playingBeforePause) {
			videoPlayer.pausePlay(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (playingBeforePause) {
			videoPlayer.goOnPlay();
		}
	}

	/**
	 * 菜单项选择处理
	 */
	public void onItemSelected(View v) {
		// Handles the menu item view ids: share, launch the fixed package, or reload the WebView
		// content from articleData.
		switch (v.getId()) {
		case R.id.article_menu_item_share:
			shareArticle();
			break;
		case R.id.article_menu_item_wechat:
			// 打开微信
			Utils.openApp(this, "com.tencent.mm", "");
			break;
		case R.id.article_menu_item_refresh:
			loadContent();
			break;
		default:
			break;
		}
	}

	/**
	 * 加载分享图
	 * 
	 */
	private void loadShareImage() {
		// Loads the image at the long-pressed URL through the shared ImageLoader instance.
		ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked button's Integer tag, set in setupVoteSection, becomes the option id that
		// submitVote sends.
		RadioButton rbt = (RadioButton) findViewById(group.getCheckedRadioButtonId());
		selectedOptionId = (Integer) rbt.getTag();
	}

	@Override
	public void onMenuItemClick(int mode, int dlgFlag) {
		// Flag 0 shares, 1 loads the long-pressed image and 2 launches the fixed package.
		switch (dlgFlag) {
		case 0:
			shareArticle();
			break;
		case 1:
			loadShareImage();
			break;
		case 2:
			// 打开微信
			Utils.openApp(this, "com.tencent.mm", "");
			break;
		default:
			break;
		}
	}

	@Override
	public void onSubmit(int backCode) {
		// backCode is the type the ConfirmDialog was built with: 0 from showUnfavoriteDialog, and
		// 1, 2 or 3 from the showNonWifiDialog callers.
		switch (backCode) {
		case 0:
			toggleFavorite();
			break;
		case 1:// 浏览器打开
			openLinkInBrowser();
			break;
		case 2:// 确定播放
			playVideo();
			break;
		case 3:// 网络切换继续播放
			if (videoPlayer != null) {
				videoPlayer.goOnPlay();
				resumeAfterNetworkChange = true;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCancel(int backCode) {
		// Only code 3, the network-switch prompt, needs handling on cancel: the video stays paused
		// and later events of the same type will not resume it.
		if (backCode == 3) {
			if (videoPlayer != null) {
				videoPlayer.pausePlay(true);
				;
				resumeAfterNetworkChange = false;
			}
		}
	}

	/**
	 * 浏览器打开
	 * 
	 */
	private void openLinkInBrowser() {
		// androidValue is parsed as a URI and handed to whichever activity handles ACTION_VIEW for
		// it.
		Uri uri = Uri.parse(articleData.articleInfo.androidValue);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	/**
	 * 已安装则打开应用，否则提示信息
	 */
	private void openAppOrShowMessage(String pkgName, String msg, int type) {
		// A missing package shows msg; a launch that throws is caught and shows open_err.
		if (isPackageInstalled(pkgName)) {
			try {
				Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(pkgName);
				mContext.startActivity(intent);
			} catch (Exception ex) {
				ex.printStackTrace();
				T.ss(R.string.open_err);
			}
		} else {
			T.ss(msg);
		}
	}

	/**
	 * 检测pkgName包名对应的软件在你手机上是否已经安装
	 */
	public boolean isPackageInstalled(String pkgName) {
		PackageInfo packageInfo = null;
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which leaves packageInfo null and returns false.
			packageInfo = mContext.getPackageManager().getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}

		return (packageInfo != null);
	}

	public void playVideo() {
		// The single videoUrl is wrapped in a one-entry VideoUrl list, because loadMultipleVideo
		// takes a Video that holds a list.
		playButton.setVisibility(View.GONE);
		videoPlayer.setVisibility(View.VISIBLE);
		videoPlayer.setAutoHideController(false);
		Video video = new Video();
		VideoUrl videoUrl = new VideoUrl();
		videoUrl.setFormatUrl(articleData.articleInfo.videoUrl);
		ArrayList<VideoUrl> link = new ArrayList<>();
		link.add(videoUrl);
		video.setVideoUrl(link);
		videoPlayer.loadMultipleVideo(video, 0, 0, 0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (videoPlayer != null) {
			// Landscape goes fullscreen with the player sized to the screen in pixels. Portrait
			// clears fullscreen and uses full width with a height of 200dp, which is 600px at
			// density 3.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 切换为横屏
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().getDecorView().invalidate();
				float playerWidth = DensityUtil.getWidthInPx(this);
				float playerHeight = DensityUtil.getHeightInPx(this);
				videoPlayer.getLayoutParams().height = (int) playerHeight;
				videoPlayer.getLayoutParams().width = (int) playerWidth;
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				final WindowManager.LayoutParams attrs = getWindow().getAttributes();
				attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
				getWindow().setAttributes(attrs);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				float playerWidth = DensityUtil.getWidthInPx(this);
				float playerHeight = DensityUtil.dip2px(this, 200.f);
				videoPlayer.getLayoutParams().height = (int) playerHeight;
				videoPlayer.getLayoutParams().width = (int) playerWidth;
			}
		}
	}

	final void exitFullscreen() {
		// Only acts when landscape was requested, returning to portrait and the shrunken
		// controller.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			videoPlayer.setPageType(MediaController.PageType.SHRINK);
		}
	}

	private SuperVideoPlayer.VideoPlayCallbackImpl videoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
		/** 关闭和返回键按返回键事件 **/
		public void onCloseVideo() {
			videoPlayer.close();
			exitFullscreen();
		}

		/** 旋转屏幕事件 **/
		@Override
		public void onSwitchPageType() {
			// Toggles the requested orientation and the controller page type together; the resize
			// happens in onConfigurationChanged when that call is delivered.
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				videoPlayer.setPageType(MediaController.PageType.EXPAND);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				videoPlayer.setPageType(MediaController.PageType.SHRINK);
			}
		}

		@Override
		public void onPlayFinish() {
			T.ss("播放完成了");
		}
	};

	private void startDlnaService() {
		// Start DLNA service
		DLNAContainer.getInstance().clear();
		Intent intent = new Intent(getApplicationContext(), DLNAService.class);
		startService(intent);
	}

	private void stopDlnaService() {
		// Stop DLNA service
		stopService(new Intent(getApplicationContext(), DLNAService.class));
	}

	public void onEventMainThread(NetworkChangeEvent msg) {
		// Events that arrive while no video is playing return early, so lastNetworkType is updated
		// only during playback.
		if (videoPlayer == null || !videoPlayer.getSuperVideoView().isPlaying()) {
			return;
		}

		switch (msg.getNetworkType()) {
		// Types -1 and -2 are both treated as lost network: the no-network toast and pause happen
		// once per change, not on every repeated event.
		case -1:
		case -2:
			if (lastNetworkType != msg.getNetworkType()) {
				T.ss(R.string.no_net_error);
				videoPlayer.pausePlay(true);
			}
			break;
		default:
			// Any type other than 1 pauses playback. The first event of a new type asks with
			// dialog code 3, and later events of the same type resume only if the user confirmed;
			// type 1 closes any open prompt and resumes.
			if (msg.getNetworkType() != 1) {
				videoPlayer.pausePlay(false);
				if (lastNetworkType != msg.getNetworkType()) {
					resumeAfterNetworkChange = false;
					showNonWifiDialog(3);
				} else {
					if (resumeAfterNetworkChange) {
						videoPlayer.goOnPlay();
					}
				}
			} else {
				if (actionDialog != null && actionDialog.isShowing()) {
					actionDialog.dismiss();
				}
				videoPlayer.goOnPlay();
			}
			break;

		}
		// The type is recorded only after the switch, so the comparisons above always see the
		// previous event's type.
		lastNetworkType = msg.getNetworkType();
	}
}
