/*
 * Shows one redeemable goods item fetched by id and lets the user collect or uncollect it, redeem
 * it, or give it to a friend. The id comes from the launching intent. requestGoodsDetail sends tag
 * 1, and onHttpSuccess fills the views and stores goodsInfo and goodsId, which onClick,
 * collectGoods and the login refresh read afterwards. Collect (tag 4) and uncollect (tag 20)
 * replies only flip the stored collect state and the collect icon. Tapping a related item or a
 * login change reloads the screen in place through the same tag-1 request.
 */
package cn.selmevex.mall.ui.model.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.view.EmptyViewHelper;
import cn.selmevex.mall.common.view.PicView;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.http.entity.GoodsDetailResult;
import cn.selmevex.mall.http.entity.GoodsInfo;
import cn.selmevex.mall.http.request.HttpRequest;
import cn.selmevex.mall.http.request.GoodsDetailRequest;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.mall.view.MallpreferenceView;
import com.leo.base.util.ScreenUtils;
import com.leo.base.widget.T;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsDetailActivity extends BaseNormalActivity implements
	View.OnClickListener, HttpCallback, MallpreferenceView.OnPreferenceItemClickListener {
    /**
     * Null until the first tag-1 reply arrives; the click handler and the collect replies read its
     * state from then on.
     */
    private GoodsInfo goodsInfo;// 兑换商品信息
    /**
     * Rebuilt from goodsInfo on every redeem or give tap, so extras such as giveCome from an
     * earlier tap never carry over.
     */
    private Bundle orderBundle;
    /**
     * Starts as the intent's id and is replaced by the id in each detail reply, so collecting and
     * the login refresh act on the goods currently shown.
     */
    private int goodsId;// 商品ID
    private ImageView collectView;// 收藏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_goods_detail_layout);
	init();
    }

    /**
     * 初始化
     */
    private void init() {
	goodsId = 0;
	Bundle bundle = getIntent().getExtras();
	if (bundle != null) {
	    // getInt returns 0 when the key is absent, so a missing id still sends a request, for id
	    // 0.
	    goodsId = bundle.getInt("id");
	}
	findViewById(R.id.buy_view).setOnClickListener(this);
	collectView = (ImageView) findViewById(R.id.collect_view);
	collectView.setOnClickListener(this);
	findViewById(R.id.given_view).setOnClickListener(this);
	requestGoodsDetail(goodsId);
    }

    @Override
    public void onClick(View v) {
	// goodsInfo is set only after a detail response, so a tap before that response does nothing.
	if (goodsInfo == null) {
	    return;
	}
	// The intent starts with no action; a case sets one only when stock is non-zero, so a sold-out
	// tap or the collect case launches nothing.
	Intent intent = new Intent();
	switch (v.getId()) {
	case R.id.collect_view:// 收藏
	    // Only states 0 and 1 send a request; any other value is ignored.
	    if (goodsInfo.getCollectState() == 0) {// 未收藏
		collectGoods();
	    } else if (goodsInfo.getCollectState() == 1) {// 已收藏
		cancelCollect(goodsInfo);
	    }
	    break;
	case R.id.given_view:// 赠送好友
	    if (goodsInfo.getStock() != 0) {
		// buildOrderBundle must run before the puts below, because it replaces orderBundle with a
		// new Bundle.
		buildOrderBundle();
		// The friend-search screen receives the order screen's action string in the extras, with
		// orderType 1 here versus 0 for a direct redeem.
		orderBundle.putString("actions", "activity.mall.ordersubmitactivity");// 下单页面跳转标识
		orderBundle.putInt("orderType", 1);
		orderBundle.putInt("giveCome", 1);// 送朋友进入订单
		intent.putExtras(orderBundle);
		intent.setAction("activity.mall.mallfriendseacheractivity");
	    }
	    break;
	case R.id.buy_view:// 立即兑换
	    // The analytics event is logged on every buy tap, even when stock is zero.
	    MobclickAgent.onEvent(ctx, "exchageEID");
	    if (goodsInfo.getStock() != 0) {

		intent.setAction("activity.mall.ordersubmitactivity");
		buildOrderBundle();
		orderBundle.putInt("orderType", 0);
		intent.putExtras(orderBundle);
	    }
	    break;
	default:
	    break;
	}
	if (intent.getAction() != null) {
	    startActivity(intent);
	}
    }

    /**
     * 取消收藏
     */
    private void cancelCollect(GoodsInfo proInfo) {
	// Tag 20 routes the reply to the uncollect branch of onHttpSuccess; the goods id from
	// goodsInfo is sent as favoriteId.
	HttpRequest request = new HttpRequest(ctx, 20, this);
	Map<String, Object> paramMap = new HashMap<String, Object>();
	paramMap.put("favoriteId", proInfo.getGoodsId());// 收藏ID
	request.request("MyFavoriteDel", paramMap, true);
    }

    /**
     * 下单页面传递参数
     */
    private void buildOrderBundle() {
	orderBundle = new Bundle();
	orderBundle.putString("goodsName", goodsInfo.getGoodsName());
	orderBundle.putInt("score", goodsInfo.getScore());
	orderBundle.putString("money", goodsInfo.getMoney());
	orderBundle.putInt("goodsType", goodsInfo.getGoodsType());
	orderBundle.putSerializable("dummyInfoVO", goodsInfo.getDummyInfo());
	// Name and mobile come from the cached user info rather than from the goods.
	orderBundle.putString("name", InfCache.init(ctx).getNickName());
	orderBundle.putString("mobile", InfCache.init(ctx).getMobile());
	orderBundle.putInt("goodsId", goodsInfo.getGoodsId());
	orderBundle.putString("picPath", goodsInfo.getPicPath());

    }

    /**
     * 兑换商品详情请求
     * 
     * @param goodsId
     *            商品ID
     */
    private void requestGoodsDetail(int goodsId) {
	// Tag 1 selects the detail branch in both onHttpSuccess and onHttpError.
	GoodsDetailRequest request = new GoodsDetailRequest(ctx, 1, this);
	Map<String, Object> paramMap = new HashMap<String, Object>();
	paramMap.put("id", goodsId);// 商品ID
	request.request("GoodsDetail", paramMap, true);
    }

    /**
     * 收藏商品请求
     */
    private void collectGoods() {
	HttpRequest request = new HttpRequest(ctx, 4, this);
	Map<String, Object> paramMap = new HashMap<String, Object>();
	// Uses the goodsId field, which the latest detail reply has set to the goods on screen.
	paramMap.put("favoriteId", goodsId);// 商品ID
	paramMap.put("processType", 1);// 收藏
	request.request("MyFavoritePost", paramMap, true, new Bundle());
    }

    @Override
    public void onHttpSuccess(int requestTag, HttpResponse response) {
	// A reply can arrive after the screen has started finishing; it is dropped then.
	if (isFinishing()) {
	    return;
	}
	switch (requestTag) {
	case 1:// 兑换商品详情
	    // The scroll view is shown and reset to the top even when the result is null, so a reload
	    // for a related item starts at the top.
	    ScrollView sv = (ScrollView) findViewById(R.id.scrollview);
	    sv.setVisibility(View.VISIBLE);
	    sv.scrollTo(0, 0);
	    GoodsDetailResult mResult = (GoodsDetailResult) response.getData();
	    if (mResult != null) {
		goodsInfo = mResult.getGoodsInfo();
		goodsId = goodsInfo.getGoodsId();
		showGoodsPictures();// 商品图片
		((TextView) findViewById(R.id.goods_name_view)).setText(goodsInfo
			.getGoodsName());
		((TextView) findViewById(R.id.score_view)).setText(goodsInfo.getScore()
			+ "");
		((TextView) findViewById(R.id.present_view)).setText(Html
			.fromHtml(goodsInfo.getIntroduction(), imageGetter, null));
		((TextView) findViewById(R.id.count_view)).setText("库存：" + goodsInfo.getStock()
			+ "件");
		/** 折扣显示 */
		if (Double.parseDouble(goodsInfo.getRealPrice()) > 0) {
		    // getRealPrice must parse as a number: "0" or "0.00" hides the discount row, "12.5"
		    // shows it with that text.
		    findViewById(R.id.discount_layout)
			    .setVisibility(View.VISIBLE);
		    ((TextView) findViewById(R.id.realprice_view)).setText(goodsInfo
			    .getRealPrice());
		} else {
		    findViewById(R.id.discount_layout).setVisibility(
			    View.GONE);
		}
		/** 库存显示 */
		if (mResult.getGoodsInfo().getStock() == 0) {// 兑完
		    // With stock 0 both buttons get the finished background and stop taking clicks; the
		    // else branch restores them, which matters when a reload replaces a sold-out item with
		    // one in stock.
		    findViewById(R.id.given_view).setBackgroundResource(
			    R.drawable.task_btn_detail_fisheed_bg);
		    findViewById(R.id.given_view).setClickable(false);

		    ((TextView) findViewById(R.id.buy_view)).setText("已兑完");
		    findViewById(R.id.buy_view).setBackgroundResource(
			    R.drawable.task_btn_detail_fisheed_bg);
		    findViewById(R.id.buy_view).setClickable(false);
		} else {// 库存
		    findViewById(R.id.given_view).setBackgroundResource(
			    R.drawable.given_friend_pressed_btn);
		    findViewById(R.id.given_view).setClickable(true);
		    ((TextView) findViewById(R.id.buy_view)).setText("兑换");
		    findViewById(R.id.buy_view).setBackgroundResource(
			    R.drawable.task_btn_bg);
		    findViewById(R.id.buy_view).setClickable(true);
		}
		/** 要花费现金显示 */
		TextView moneyView = (TextView) findViewById(R.id.money_view);
		// getMoney must also parse as a number; a positive amount shows money_view and add_view,
		// zero hides both.
		if (Double.parseDouble(goodsInfo.getMoney()) > 0) {
		    moneyView.setVisibility(View.VISIBLE);
		    findViewById(R.id.add_view).setVisibility(View.VISIBLE);
		    moneyView.setText(goodsInfo.getMoney() + "");
		} else {
		    findViewById(R.id.add_view).setVisibility(View.GONE);
		    moneyView.setVisibility(View.GONE);
		}
		showPreference(mResult.getPreferenceList());
		updateCollectStyle(goodsInfo);
	    }
	    LinearLayout ll = (LinearLayout) findViewById(R.id.content_layout);
	    // Passes whether a result arrived, so a null result gives the data-empty state.
	    EmptyViewHelper.show(ctx, ll, R.string.data_empty, mResult != null,
		    1);
	    break;
	case 20:// 取消收藏
	    T.toast(ctx, R.string.cancel_collect_success);
	    // goodsInfo is set here, since the uncollect request is only sent from onClick after its
	    // null check.
	    goodsInfo.setCollectState(0);
	    collectView.setBackgroundResource(R.drawable.collect_logo);
	    Intent intent = new Intent();
	    Bundle bundle = new Bundle();
	    bundle.putInt("id", goodsInfo.getGoodsId());
	    intent.putExtras(bundle);
	    // Hands the uncollected goods id back to the launching activity under result code 300.
	    setResult(300, intent);
	    break;
	case 4:// 收藏商品
	    T.toast(ctx, R.string.collect_success);
	    // Unlike the uncollect branch, no result is set for the caller.
	    goodsInfo.setCollectState(1);
	    updateCollectStyle(goodsInfo);
	    break;
	default:
	    break;
	}
    }

    @Override
    public void onHttpError(int requestTag, int statusCode, String error) {
	if (isFinishing()) {
	    return;
	}
	switch (requestTag) {
	case 1: {
	    LinearLayout ll = (LinearLayout) findViewById(R.id.content_layout);
	    // A failed detail request shows its error in the content area.
	    EmptyViewHelper.show(ctx, ll, error, false, 1);
	    break;
	}
	default:
	    // Collect and uncollect failures only toast; the stored collect state and icon stay as
	    // they were.
	    T.toast(ctx, error);
	    break;
	}
    }

    /**
     * 收藏样式
     */
    private void updateCollectStyle(GoodsInfo goodsInfo) {
	// Any state other than 1 gets the uncollected icon.
	if (goodsInfo.getCollectState() == 1) {// 已收藏
	    collectView.setBackgroundResource(R.drawable.collect_logo_pre);
	} else {// 未收藏
	    collectView.setBackgroundResource(R.drawable.collect_logo);
	}
    }

    /**
     * 加载相关产品点设置
     */
    private void showPreference(List mList) {
	MallpreferenceView mallpreferenceview = (MallpreferenceView) findViewById(R.id.preferenceView);
	mallpreferenceview.setData(mList, false, 1, this);
    }

    /** 商品图片地址 */
    private void showGoodsPictures() {
	// A null or empty pictures string leaves the picture area untouched.
	if (!TextUtils.isEmpty(goodsInfo.getPictures())) {
	    LinearLayout ll = (LinearLayout) findViewById(R.id.pic_layout);
	    // Height = (screen width - 20dp in px) * 0.77; a 1080 px screen at density 3 gives (1080 -
	    // 60) * 0.77 = 785 px.
	    int width = (int) ((ScreenUtils.getScreenWidth(ctx) - (int) ScreenUtils
		    .dpToPx(ctx, 20)) * 0.77);
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		    LinearLayout.LayoutParams.MATCH_PARENT, width);
	    ll.setLayoutParams(params);
	    PicView picview = (PicView) findViewById(R.id.pic_view);
	    picview.setHomeLayout((LinearLayout) findViewById(R.id.pic_layout));
	    // The pictures string holds comma-separated entries, one per image.
	    picview.showAd(goodsInfo.getPictures().split(","), R.drawable.goods_pic_def);

	}
    }

    // 专门用来处理iamge回调
    Html.ImageGetter imageGetter = new GoodsImageGetter(this);

    @Override
    public void setCls() {
	clsName = "GoodsDetailActivity";
    }

    @Override
    protected void onDestroy() {
	// After this, a late click returns at the goodsInfo null check.
	goodsInfo = null;
	orderBundle = null;
	collectView = null;
	super.onDestroy();
    }

    @Override
    public void onPreferenceItemClick(int id) {
	// Reloads this screen with the tapped item's id; goodsId follows once the reply arrives.
	requestGoodsDetail(id);
    }

    @Override
    public void onLoginChanged() {
	// Reloads the goods currently shown, using the id from the last reply.
	requestGoodsDetail(goodsId);
    }
}
