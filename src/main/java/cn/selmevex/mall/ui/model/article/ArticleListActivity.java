/*
 * Shows a paged, filterable list of news articles in an Android screen, with pull-to-refresh to
 * reload and pull-up to fetch more. Three pop-up menus (network type, province, info type) set
 * filter ids, and each change sends a "NewsSearch" request through the handler starting again at
 * page 1. onResultSuccess takes one of two paths: a non-empty agioNews list fills the template
 * view and hides the list, otherwise newsInfo elements are appended to the list adapter. typeId
 * records which menu onClick opened, so onItemSelected knows which option list its index refers
 * to.
 */
package cn.selmevex.mall.ui.model.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.AreaCache;
import cn.selmevex.mall.common.view.FlowPopupMenu;
import cn.selmevex.mall.http.handler.NewsHandler;
import cn.selmevex.mall.http.resp.FlowPopupVO;
import cn.selmevex.mall.http.resp.NewsResp;
import cn.selmevex.mall.ui.base.BaseNormalActivity;
import cn.selmevex.mall.ui.model.article.adapter.ArticleFreeAdapter;
import cn.selmevex.mall.ui.model.home.view.TemplateView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.leo.base.entity.LMessage;
import com.leo.base.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleListActivity extends BaseNormalActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener,
        FlowPopupMenu.OnItemSelectedListener {

	/**
	 * Starts in both pull directions; narrowed to pull-from-start once the last page has loaded.
	 */
	private PullToRefreshListView listView;
	private ArticleFreeAdapter adapter;
	private TextView provinceView;
	private TextView titleView;
	private TextView infoTypeView;

	/**
	 * Id of the chosen network option, sent as "pcode".
	 */
	private int searchType = 0;
	/**
	 * Id of the chosen province option, sent as "xcode".
	 */
	private int provinceId = 0;
	/**
	 * Arrow states passed to each FlowPopupMenu; set to 1 once a choice has been made in that
	 * menu.
	 */
	private int infoArrowType;
	private int provinceArrowType;
	private int netArrowType;

	private NewsResp resp;

	/**
	 * 1 for the network menu, 2 for province, 3 for info type; written in onClick and read in
	 * onItemSelected.
	 */
	private int typeId;

	private List<FlowPopupVO> netTypeVos = new ArrayList<FlowPopupVO>();
	private List<FlowPopupVO> provinceVos = new ArrayList<FlowPopupVO>();
	private List<FlowPopupVO> infoVos = new ArrayList<FlowPopupVO>();

	/**
	 * Id of the chosen info option, sent as "newsType".
	 */
	private int targetType = 0;

	@Override
	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_article_list_layout);
		handler = new NewsHandler(this);
		initUI();
	}

	protected void initUI() {
		initData();
		findViewById(R.id.back_view).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title_view);
		titleView.setOnClickListener(this);
		provinceView = (TextView) findViewById(R.id.province_view);
		provinceView.setOnClickListener(this);
		infoTypeView = (TextView) findViewById(R.id.info_type_view);
		infoTypeView.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.article_free_list);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
		listView.getLoadingLayoutProxy().setRefreshingLabel("刷新中...");
		listView.getLoadingLayoutProxy().setReleaseLabel("松开后刷新");
		listView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.index_refresh_bg));

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Restores both directions, because reaching the final page earlier may have
				// disabled pull-up.
				listView.setMode(Mode.BOTH);
				// Page 1 makes onResultSuccess clear the old rows before adding new ones.
				pageNo = 1;
				sendRequest(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo++;
				sendRequest(false);
			}
		});
		listView.setOnItemClickListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		// Each option list is filled only while empty, so a repeated initData call adds no
		// duplicates; the stored id, not the list position, is what gets sent (network ids run 0,
		// 1, 3, 2).
		if (netTypeVos.size() == 0) {
			netTypeVos.add(new FlowPopupVO(0, "三网", false));
			netTypeVos.add(new FlowPopupVO(1, "移动", false));
			netTypeVos.add(new FlowPopupVO(3, "联通", false));
			netTypeVos.add(new FlowPopupVO(2, "电信", false));
		}
		if (provinceVos.size() == 0) {
			provinceVos.add(new FlowPopupVO(0, "全国", false));
			// Province entries follow the nationwide entry, whose id is 0.
			provinceVos.addAll(AreaCache.init(mContext).getProListJson());
		}
		if (infoVos.size() == 0) {
			infoVos.add(new FlowPopupVO(0, "最新", false));
			infoVos.add(new FlowPopupVO(1, "关注", false));
			infoVos.add(new FlowPopupVO(2, "下载", false));
			infoVos.add(new FlowPopupVO(3, "注册", false));
		}
		// The first load shows a progress dialog; later loads do not if rows are already shown.
		if (isEmpty()) {
			sendRequest(true);
		}
	}

	@Override
	protected boolean clearData() {
		// Rows are dropped only when a first page is loading; the method always returns true.
		if (pageNo == 1 && adapter != null) {
			adapter.getAdapter().destroyList();
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResultSuccess(LMessage msg, int requestId) {
		super.onResultSuccess(msg, requestId);
		dismissProgressDialog();
		resp = (NewsResp) msg.getObj();
		listView.onRefreshComplete();
		// A non-empty agioNews list takes priority over the paged newsInfo data.
		if (resp != null && resp.agioNews != null && resp.agioNews.size() != 0) {
			findViewById(R.id.scroll_view).setVisibility(View.VISIBLE);
			findViewById(R.id.list_layout).setVisibility(View.GONE);
			TemplateView templateView = (TemplateView) findViewById(R.id.template_layout);
			if (adapter == null) {
				adapter = new ArticleFreeAdapter(mContext, new ArrayList<NewsResp.Article>());
			}
			// The template adapter's contents are replaced on every response, never appended.
			adapter.getAdapter().destroyList();
			adapter.getAdapter().addDatasToLast(resp.agioNews);
			templateView.setAdapter(adapter, targetType, searchType, provinceId);
		} else {
			if (resp != null && resp.newsInfo != null) {
				// A first-page response clears the earlier rows and re-enables pull-up.
				if (pageNo == 1) {
					clearData();
					listView.setMode(Mode.BOTH);
				}
				if(!ListUtils.isEmpty(resp.newsInfo.elements)) {
					setData(resp.newsInfo.elements);
				}
				// For example, totalPages 3 with pageNo 3 leaves only pull-down refresh.
				if (resp.newsInfo.totalPages <= resp.newsInfo.pageNo) {
					listView.setMode(Mode.PULL_FROM_START);
				}
			}
			findViewById(R.id.scroll_view).setVisibility(View.GONE);
			handleLayout(msg.getWhat(), null);
		}
	}

	@Override
	public void onResultFail(LMessage msg, int requestId) {
		super.onResultFail(msg, requestId);
		dismissProgressDialog();
		listView.onRefreshComplete();
		// A failed first-page load leaves the list empty instead of showing stale rows.
		if (pageNo == 1 && adapter != null) {
			adapter.getAdapter().destroyList();
		}
		handleLayout(msg.getWhat(), msg.getStr());
	}

	private void setData(List<NewsResp.Article> list) {
		if (adapter == null) {
			adapter = new ArticleFreeAdapter(mContext, list);
			listView.setAdapter(adapter);
		} else {
			// After a first-page clear, the adapter is attached again; otherwise the list is just
			// told its data changed.
			if (isEmpty()) {
				adapter.getAdapter().addDatasToLast(list);
				listView.setAdapter(adapter);
			} else {
				adapter.getAdapter().addDatasToLast(list);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void sendRequest(boolean isShowDialog) {
		if (isShowDialog) {
			showProgressDialog("");
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageNo", "" + pageNo);
		params.put("newsType", "" + targetType);
		params.put("pcode", "" + searchType);
		params.put("xcode", "" + provinceId);
		// 1001 is the request id passed back to the result callbacks.
		handler.start("NewsSearch", params, 1001);
	}

	@Override
	protected boolean isEmpty() {
		return adapter == null || adapter.getCount() == 0;
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Position is reduced by one because the pull-to-refresh list puts a header row at index
		// 0.
		NewsResp.Article mArticle = (NewsResp.Article) adapter.getAdapter().getItem(position - 1);
		Intent mIntent = new Intent("activity.mall.articlenewdetailactivity");
		Bundle mBundle = new Bundle();
		mBundle.putInt("newsId", mArticle.id);
		// The current filters travel with the article id so the detail screen receives the same
		// search context.
		mBundle.putInt("from", NewsHandler.TYPE_FROM_SHAIXUAN);
		mBundle.putInt("newsType", targetType);
		mBundle.putInt("pcode", searchType);
		mBundle.putInt("xcode", provinceId);
		mIntent.putExtras(mBundle);
		startActivity(mIntent);
	}

	@Override
	public void onClick(View view) {
		// Back leaves menu null, so no pop-up is shown for it.
		FlowPopupMenu menu = null;
		switch (view.getId()) {
			case R.id.info_type_view:
				menu = new FlowPopupMenu(mContext, infoTypeView, infoVos, infoArrowType);
				typeId = 3;
				break;
			case R.id.title_view:
				typeId = 1;
				menu = new FlowPopupMenu(mContext, titleView, netTypeVos, netArrowType);
				break;
			case R.id.province_view:
				menu = new FlowPopupMenu(mContext, provinceView, provinceVos, provinceArrowType);
				typeId = 2;
				break;
			case R.id.back_view:
				finish();
				break;
		}
		if (menu != null) {
			menu.setOnItemSelectedListener(this);
			menu.show(findViewById(R.id.poperwindow_bar));
		}
	}

	public void onItemSelected(int index) {
		FlowPopupVO vo;
		// Index is a position in the list that typeId selects; if typeId is none of 1 to 3, no
		// filter changes but a request is still sent.
		switch (typeId) {
			case 1:
				vo = netTypeVos.get(index);
				searchType = vo.getId();
				netArrowType = 1;
				selectPopBack(netTypeVos, vo, titleView);
				break;
			case 2:
				vo = provinceVos.get(index);
				provinceId = vo.getId();
				provinceArrowType = 1;
				selectPopBack(provinceVos, vo, provinceView);
				break;
			case 3:
				vo = infoVos.get(index);
				targetType = vo.getId();
				infoArrowType = 1;
				selectPopBack(infoVos, vo, infoTypeView);
				break;
		}
		// Any selection restarts paging from page 1 and shows the progress dialog.
		pageNo = 1;
		sendRequest(true);
	}

	/**
	 * Recolors the label, shows the option title, and leaves exactly one option in the list marked
	 * as chosen.
	 */
	private void selectPopBack(List<FlowPopupVO> list, FlowPopupVO vo, TextView view) {
		view.setTextColor(getResources().getColor(R.color.gmall_c4));
		view.setText(vo.getTitle());
		for (FlowPopupVO vo1 : list) {
			vo1.setChoose(false);
		}
		vo.setChoose(true);
	}

	@Override
	public void onDestroy() {
		// Adapter rows and option lists are released before the superclass teardown runs.
		listView = null;
		if(adapter != null){
            adapter.getAdapter().destroyList();
			adapter = null;
		}
		netTypeVos = null;
		provinceVos = null;
		infoVos = null;
		resp = null;
		super.onDestroy();
		System.gc();
		Runtime.getRuntime().gc();
	}

	@Override
	public String getCls() {
		return "ArticleListActivity";
	}

}
