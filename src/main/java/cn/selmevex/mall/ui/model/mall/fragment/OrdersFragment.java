/*
 * Shows the orders of one status as a paged list that loads more when pulled from the bottom.
 * initData sends GoodsOrderList with the subclass's status and the inherited pageNo. A pull bumps
 * pageNo first, and refresh resets it to 1. onHttpSuccess clears dataList only for page 1 and then
 * appends. Pulling is switched off after the last page, and a failed later page rolls pageNo back.
 */
package cn.selmevex.mall.ui.model.mall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.view.EmptyViewHelper;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;
import cn.selmevex.mall.http.model.OrderListResult;
import cn.selmevex.mall.http.model.OrderListResult.OrderItem;
import cn.selmevex.mall.http.request.OrderListRequest;
import cn.selmevex.mall.ui.base.BaseFragment;
import cn.selmevex.mall.ui.model.mall.OrderDetailActivity;
import cn.selmevex.mall.ui.model.mall.adapter.OrderListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.leo.base.widget.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单（OrderRecordActivity）的一个状态页：GoodsOrderList分页，上拉加载下一页；
 * 待支付的订单打开确认兑换页，其他打开订单详情
 */
public abstract class OrdersFragment extends BaseFragment implements HttpCallback {
	public List<OrderItem> dataList = new ArrayList<OrderItem>();
	private OrderListAdapter adapter;
	private PullToRefreshListView listView;

	public OrdersFragment() {
		isInitData = true;
	}

	/**
	 * 订单状态，-1 全部
	 */
	protected abstract int getStatus();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mall_orders, container, false);
	}

	@Override
	protected void initUI() {
		listView = (PullToRefreshListView) getView().findViewById(R.id.order_list);
		adapter = new OrderListAdapter(mActivity, dataList);
		listView.setAdapter(adapter);
		// Only pulling from the end is allowed, because pages are added at the bottom; a reload
		// from the top goes through refresh.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<android.widget.ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {
				// pageNo is raised before loading so the request asks for the next page;
				// onHttpError undoes this if that page fails.
				pageNo++;
				initData(false);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object o = parent.getItemAtPosition(position);
				// Taps on positions whose item is not an OrderItem are ignored.
				if (o instanceof OrderItem) {
					openOrder((OrderItem) o);
				}
			}
		});
	}

	private void openOrder(OrderItem item) {
		Intent intent;
		// Status 0, which WaitPayFragment requests, opens the confirm page by intent action with
		// comeFlag 2. Any other status opens OrderDetailActivity. Both get the order id as "id".
		if (item.status == 0) {
			intent = new Intent("activity.mall.ordersureactivity");
			intent.putExtra("comeFlag", 2);
		} else {
			intent = new Intent(mActivity, OrderDetailActivity.class);
		}
		intent.putExtra("id", item.orderId);
		startActivity(intent);
	}

	@Override
	public void initData(boolean isPage) {
		OrderListRequest request = new OrderListRequest(mActivity, 0, this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("status", getStatus());
		params.put("pageNo", pageNo);
		request.request("GoodsOrderList", params, isPage);
	}

	@Override
	protected boolean isEmpty() {
		return dataList.isEmpty();
	}

	/**
	 * 从第1页重新加载
	 */
	public void refresh() {
		if (getView() != null) {
			pageNo = 1;
			initData(false);
		}
	}

	@Override
	public void onHttpSuccess(int requestId, HttpResponse response) {
		if (getView() == null) {
			return;
		}
		// A page number of 1 or less means a fresh load, so old rows are dropped; later pages are
		// appended.
		if (response.getPageNo() <= 1) {
			dataList.clear();
		}
		dataList.addAll(((OrderListResult) response.getData()).getElements());
		adapter.notifyDataSetChanged();
		listView.onRefreshComplete();
		// Pulling stops once the last page is in. For example, with 3 pages, replies for pages 1
		// and 2 keep PULL_FROM_END and page 3 disables it.
		listView.setMode(response.getTotalPage() <= response.getPageNo() ? PullToRefreshBase.Mode.DISABLED
				: PullToRefreshBase.Mode.PULL_FROM_END);
		EmptyViewHelper.show(mActivity, (LinearLayout) getView().findViewById(R.id.list_layout), R.string.data_empty,
				!dataList.isEmpty(), 1);
	}

	@Override
	public void onHttpError(int requestId, int errorCode, String message) {
		if (getView() == null) {
			return;
		}
		listView.onRefreshComplete();
		// A failed first page shows the message in the empty view. A failed later page shows a
		// toast and steps pageNo back, so the next pull asks for that page again; for example, if
		// page 3 fails, pageNo returns to 2 and the next pull requests 3.
		if (pageNo == 1) {
			EmptyViewHelper.show(mActivity, (LinearLayout) getView().findViewById(R.id.list_layout), message, false, 1);
		} else {
			pageNo--;
			T.toast(mActivity, message);
		}
	}
}
