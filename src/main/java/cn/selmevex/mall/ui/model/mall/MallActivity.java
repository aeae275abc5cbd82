/*
 * Gift-mall home screen with three tabs of goods (hot, new, price), an ad banner and a preference
 * strip, loaded by one GoodsRoom request per tab. Tab index i maps to search type i+1, which
 * serves as the request tag, the goodsListCache key and the case in showGoodsList. onResume
 * registers the three goods lists in goodsListCache, and requestGoods skips the network when a
 * tab's list is already filled. Each reply sets the static currentSearchType before showGoodsList
 * reads it, and the first reply with preferences also fills the preference strip.
 */
package cn.selmevex.mall.ui.model.mall;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.view.AdView;
import cn.selmevex.mall.common.view.EmptyViewHelper;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.http.entity.GoodsRoomResult;
import cn.selmevex.mall.http.request.GoodsRoomRequest;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.mall.view.MallTabView;
import cn.selmevex.mall.ui.model.mall.view.MallpreferenceView;
import com.leo.base.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼品城主页
 * 
 * 
 */
public class MallActivity extends BaseNormalActivity implements View.OnClickListener, HttpCallback,
	MallpreferenceView.OnPreferenceItemClickListener {
    /**
     * These three values are request tags and cache keys at once; selectTab reaches them as tab
     * index plus one.
     */
    private final int searchTypeHot = 1;
    private final int searchTypeNew = 2;
    private final int searchTypePrice = 3;
    /**
     * Static, so it is shared by every instance of this screen; each response sets it from its
     * request tag to pick the list it fills.
     */
    private static int currentSearchType;

    private MallTabView hotTabView;
    private MallTabView newsTabView;
    private MallTabView priceTabView;
    private FrameLayout tabContainer;
    private RadioGroup tabRadioGroup;

    private List adList = new ArrayList();
    private List preferenceList = new ArrayList();
    private List hotGoodsList = new ArrayList();
    private List newGoodsList = new ArrayList();
    private List priceGoodsList = new ArrayList();

    // 查询类型 -> 已加载的商品列表
    private Map goodsListCache = new HashMap(3);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_mall);
	init();
    }

    private void requestGoods(int tableNum) {
	// The int key is boxed to Integer, matching the boxed keys put in onResume.
	List temp = (List) goodsListCache.get(tableNum);
	// Once the hot list holds items, selecting tab 0 again sends nothing; the first call from
	// onCreate finds no entry, because onResume fills the cache later.
	if (temp == null || temp.size() <= 0) {
	    GoodsRoomRequest request = new GoodsRoomRequest(ctx, tableNum, this);
	    Map<String, Object> paramMap = new HashMap<String, Object>();
	    paramMap.put("searchType", tableNum);// 查询类型
	    request.request("GoodsRoom", paramMap, true);
	}
    }

    /**
     * 初始化
     */
    private void init() {
	tabRadioGroup = (RadioGroup) findViewById(R.id.tabRadioGroup);
	for (int i = 0; i < tabRadioGroup.getChildCount(); i++) {
	    // Each child's id becomes its index, which onClick matches against 0, 1 and 2.
	    tabRadioGroup.getChildAt(i).setId(i);
	    tabRadioGroup.getChildAt(i).setOnClickListener(this);
	    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabRadioGroup.getChildAt(i)
		    .getLayoutParams();
	    // Width = (screen width / 2 - 20dp in px) / 2.6; a 1080 px screen at density 3 gives (540
	    // - 60) / 2.6 = 184 px.
	    params.width = (int) ((int) (ScreenUtils.getScreenWidth(this) / 2 - ScreenUtils
		    .dpToPx(this, 20)) / 2.6f);
	    tabRadioGroup.getChildAt(i).setLayoutParams(params);
	    // Only the first tab starts with the pressed look, matching selectTab(0) below.
	    if (i == 0) {
		((RadioButton) tabRadioGroup.getChildAt(i)).setBackgroundResource(R.drawable.popularity_pressed);
		((RadioButton) tabRadioGroup.getChildAt(i)).setTextColor(Color.WHITE);
	    }
	}
	tabContainer = (FrameLayout) findViewById(R.id.tabContainer);
	hotTabView = (MallTabView) findViewById(R.id.hot_tab);
	newsTabView = (MallTabView) findViewById(R.id.news_tab);
	priceTabView = (MallTabView) findViewById(R.id.price_tab);
	// tabContainer must be looked up before this, since selectTab walks its children.
	selectTab(0);
    }

    @Override
    protected void onResume() {
	// Registers the same list objects that showGoodsList fills, so a later requestGoods sees
	// loaded data; putting them again on each resume only replaces the entries.
	goodsListCache.put(searchTypeHot, hotGoodsList);
	goodsListCache.put(searchTypeNew, newGoodsList);
	goodsListCache.put(searchTypePrice, priceGoodsList);
	super.onResume();
    }

    @Override
    public void onHttpSuccess(int requestTag, HttpResponse response) {
	if (isFinishing()) {
	    return;
	}
	switch (requestTag) {
	case searchTypeHot:
	case searchTypeNew:
	case searchTypePrice:// 商品列表
	    // Set before showGoodsList, which picks its list from this field rather than from
	    // requestTag.
	    currentSearchType = requestTag;
	    if (response != null) {
		GoodsRoomResult result = (GoodsRoomResult) response.getData();
		if (adList.size() == 0) {
		    showAds(result);// 广告
		}
		// Only the first reply with a non-empty preference list fills the strip, because
		// showPreference then replaces preferenceList with it.
		if (preferenceList.size() == 0) {
		    showPreference(result, true);// 礼品城优惠
		}
		showGoodsList(result, true);// 商品列表
	    }
	    LinearLayout ll = (LinearLayout) findViewById(R.id.list_layout);
	    // The empty-view state follows preferenceList, not the goods lists.
	    EmptyViewHelper.show(ctx, ll, R.string.data_empty, preferenceList.size() > 0,
		    1);
	    break;
	default:
	    break;
	}
    }

    /**
     * 广告
     */
    private void showAds(GoodsRoomResult result) {
	// An empty ad list leaves the banner as it was; reset runs before each new showAd.
	if (result.getAdList().size() > 0) {
	    AdView adView = (AdView) findViewById(R.id.ad_view);
	    adView.reset();
	    adView.showAd(result.getAdList(), 2, R.drawable.home_banner_default);// 设置广告图片
	}
    }

    /**
     * 礼品城优惠
     */
    private void showPreference(GoodsRoomResult result, boolean isLoaclData) {
	MallpreferenceView mallpreferenceview = (MallpreferenceView) findViewById(R.id.preferenceView);
	// With isLoaclData false nothing happens; each call in this class passes true.
	if (isLoaclData) {
	    List list = result.getPreferenceList();
	    if (list.size() > 0) {
		mallpreferenceview.setVisibility(View.VISIBLE);
		mallpreferenceview.setData(list, true, 2, this);
		preferenceList = list;
	    } else {
		mallpreferenceview.setVisibility(View.GONE);
	    }
	}
    }

    /**
     * 商品列表
     */
    private void showGoodsList(GoodsRoomResult result, boolean isLoaclData) {
	if (isLoaclData && result.getGoodsList().size() > 0) {
	    switch (currentSearchType) {
	    case searchTypeHot:// 热门
		// Each list is filled only while empty, so a repeated reply for the same type never
		// appends duplicates; the tab view receives the same list instance.
		if (hotGoodsList.size() == 0) {
		    hotGoodsList.addAll(result.getGoodsList());// 商品数据
		    hotTabView.setGoodsList(searchTypeHot, hotGoodsList);
		}
		break;
	    case searchTypeNew:// 新品
		if (newGoodsList.size() == 0) {
		    newGoodsList.addAll(result.getGoodsList());// 商品数据
		    newsTabView.setGoodsList(searchTypeNew, newGoodsList);
		}
		break;
	    case searchTypePrice:// 价格
		if (priceGoodsList.size() == 0) {
		    priceGoodsList.addAll(result.getGoodsList());// 商品数据
		    priceTabView.setGoodsList(searchTypePrice, priceGoodsList);
		}
		break;
	    default:
		break;
	    }
	}
    }

    @Override
    public void onHttpError(int requestTag, int statusCode, String error) {
	if (isFinishing()) {
	    return;
	}
	// Every failed request, whatever its tag, shows its error in the list area.
	LinearLayout ll = (LinearLayout) findViewById(R.id.list_layout);
	EmptyViewHelper.show(ctx, ll, error, false, 1);
    }

    @Override
    public void setCls() {
	clsName = "MallActivity";
    }

    /**
     * 选择商品列表
     * 
     * @param index
     */
    private void selectTab(int index) {
	// Child i of tabContainer is shown and search type i+1 requested, so the children must be
	// ordered hot, new, price.
	for (int i = 0; i < tabContainer.getChildCount(); i++) {
	    if (i == index) {
		tabContainer.getChildAt(i).setVisibility(View.VISIBLE);
		requestGoods(i + 1);
	    } else {
		tabContainer.getChildAt(i).setVisibility(View.GONE);
	    }
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case 0:// 礼品城热门
	case 1:// 礼品城新品
	case 2:// 礼品城价格
	    selectTab(v.getId());
	    break;
	default:
	    break;
	}
    }

    /**
     * Preference taps are ignored on this screen.
     */
    @Override
    public void onPreferenceItemClick(int id) {
    }

    /**
     * 销毁释放资源
     */
    @Override
    protected void onDestroy() {
	// clear empties the same list objects that were handed to the tab views, before the fields are
	// dropped.
	if (adList != null)
	    adList.clear();
	if (preferenceList != null)
	    preferenceList.clear();
	if (hotGoodsList != null)
	    hotGoodsList.clear();
	if (newGoodsList != null)
	    newGoodsList.clear();
	if (priceGoodsList != null)
	    priceGoodsList.clear();
	if (goodsListCache != null)
	    goodsListCache.clear();
	adList = null;
	preferenceList = null;
	hotGoodsList = null;
	newGoodsList = null;
	priceGoodsList = null;
	goodsListCache = null;
	super.onDestroy();
    }

}
