/*
 * Shows one sorted set of GoodsRoom goods in a plain list. initUI binds the goods list to a
 * GoodsListAdapter, and initData sends a GoodsRoom request with the subclass's search type.
 * onHttpSuccess replaces the list contents and notifies the adapter. There is no paging, so each
 * reply replaces every item. Tapping a row opens that item's detail page through
 * GoodsItemView.openDetail.
 */
package cn.selmevex.mall.ui.model.mall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.view.EmptyViewHelper;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.http.entity.GoodsInfo;
import cn.selmevex.mall.http.entity.GoodsRoomResult;
import cn.selmevex.mall.http.request.GoodsRoomRequest;
import cn.selmevex.mall.ui.base.BaseFragment;
import cn.selmevex.mall.ui.model.mall.adapter.GoodsListAdapter;
import cn.selmevex.mall.ui.model.mall.view.GoodsItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼品列表页（MallListActivity）的一种排序：GoodsRoom的礼品，点击打开礼品详情
 */
public abstract class GoodsListFragment extends BaseFragment implements HttpCallback {
	private final List<GoodsInfo> goods = new ArrayList<GoodsInfo>();
	private GoodsListAdapter adapter;

	public GoodsListFragment() {
		isInitData = true;
	}

	/**
	 * 1 人气，2 最新，3 价格
	 */
	protected abstract int getSearchType();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mall_goods, container, false);
	}

	@Override
	protected void initUI() {
		ListView list = (ListView) getView().findViewById(R.id.goods_list);
		adapter = new GoodsListAdapter(mActivity, goods);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked row's item comes from the adapter through getItemAtPosition and must
				// be a GoodsInfo for this cast.
				GoodsItemView.openDetail(mActivity, ((GoodsInfo) parent.getItemAtPosition(position)).getGoodsId());
			}
		});
	}

	@Override
	public void initData(boolean isPage) {
		GoodsRoomRequest request = new GoodsRoomRequest(mActivity, 0, this);
		Map<String, Object> params = new HashMap<String, Object>();
		// Subclasses choose the sort here: HotGoodsFragment sends 1, NewGoodsFragment 2 and
		// PriceGoodsFragment 3.
		params.put("searchType", getSearchType());
		request.request("GoodsRoom", params, isPage);
	}

	@Override
	protected boolean isEmpty() {
		return goods.isEmpty();
	}

	public void refresh() {
		// No request is sent while the fragment has no view, since the reply would have nothing to
		// draw into.
		if (getView() != null) {
			initData(false);
		}
	}

	@Override
	public void onHttpSuccess(int requestId, HttpResponse response) {
		// A reply can arrive after the view is destroyed; returning early keeps it away from the
		// adapter and layout.
		if (getView() == null) {
			return;
		}
		GoodsRoomResult result = (GoodsRoomResult) response.getData();
		// Clearing before adding makes a refresh replace the shown items instead of appending to
		// them.
		goods.clear();
		goods.addAll(result.getGoodsList());
		adapter.notifyDataSetChanged();
		// The fourth argument is true only when at least one item came back.
		EmptyViewHelper.show(mActivity, (LinearLayout) getView().findViewById(R.id.list_layout), R.string.data_empty,
				!goods.isEmpty(), 1);
	}

	@Override
	public void onHttpError(int requestId, int errorCode, String message) {
		if (getView() == null) {
			return;
		}
		EmptyViewHelper.show(mActivity, (LinearLayout) getView().findViewById(R.id.list_layout), message, false, 1);
	}
}
