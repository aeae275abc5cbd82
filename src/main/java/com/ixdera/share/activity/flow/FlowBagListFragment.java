/*
 * Lists the flow bags of one type and opens a bag's detail screen on tap. newInstance stores the
 * type as an argument. onCreateView builds the adapter over the shared bags list and calls
 * refreshList, which posts FlowBagList with that type as flowType. The success callback refills
 * the same list and notifies the adapter.
 */
package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;

import com.ixdera.net.ApiPostRequest;
import com.ixdera.net.model.FlowBag;
import com.leo.base.widget.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流量包列表（FlowBagList）：type 1 订购，2 兑换，3 优惠，6 礼品；点击打开其详情
 */
public class FlowBagListFragment extends Fragment implements HttpCallback, AdapterView.OnItemClickListener {
	private final List<FlowBag> bags = new ArrayList<FlowBag>();
	private FlowBagAdapter adapter;

	/**
	 * @param type 流量包类型
	 * @param id   所在详情页的流量包id（加油站为0）
	 */
	public static FlowBagListFragment newInstance(int type, int id) {
		FlowBagListFragment fragment = new FlowBagListFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putInt("id", id);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.flow_bag_list_fragment, container, false);
		ListView listView = (ListView) view.findViewById(R.id.flow_bag_list);
		adapter = new FlowBagAdapter(getActivity(), bags);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		refreshList();
		return view;
	}

	/**
	 * 重新读取列表
	 */
	public void refreshList() {
		// Before onCreateView there is no adapter or view to fill, so an outside call at that
		// point does nothing.
		if (adapter == null) {
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("flowType", getArguments().getInt("type"));
		new ApiPostRequest(getActivity(), 0, this).send("FlowBagList", params, false);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onHttpSuccess(int requestId, HttpResponse response) {
		// getActivity() is null once the fragment is detached, so a late response is dropped.
		if (getActivity() == null) {
			return;
		}
		// The adapter was built on this list object, so it is cleared and refilled in place rather
		// than replaced.
		bags.clear();
		bags.addAll((List<FlowBag>) response.getData());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onHttpError(int requestId, int errorCode, String message) {
		if (getActivity() != null) {
			T.toast(getActivity(), message);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int type = getArguments().getInt("type");
		// Example: type 6 opens the gift draw screen with extra giftId. Type 2 opens the exchange
		// screen and any other type, such as 1 or 3, opens the order screen, both with extra id.
		Intent intent = new Intent(type == 6 ? "activity.llmao.giftdrawactivity"
				: type == 2 ? "activity.llmao.flowexchangeactivity" : "activity.llmao.orderflowactivity");
		intent.putExtra(type == 6 ? "giftId" : "id", bags.get(position).getId());
		startActivity(intent);
	}
}
