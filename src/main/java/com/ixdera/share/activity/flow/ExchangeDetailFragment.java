/*
 * Shows one flow package. onCreateView inflates the layout and starts the FlowDetail request, and
 * updateData reloads for another flowId. The success callback fills the views, keeps the package
 * and reports its id to the listener. The order button opens the order confirmation with the
 * loaded package's id, name, image and price. Requests go out only once the view exists, since the
 * callback writes into it.
 */
package com.ixdera.share.activity.flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;

import com.ixdera.net.ApiPostRequest;
import com.ixdera.net.model.FlowBag;
import com.leo.base.widget.T;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 流量兑换详情（FlowDetail）：图片、名称、价格、说明，立即兑换打开确认订购
 */
public class ExchangeDetailFragment extends Fragment implements HttpCallback, View.OnClickListener {

	/**
	 * 详情读到的流量包id交给所在页面
	 */
	public interface ExchangeDetailListener {
		void setFlowId(int flowId);
	}

	/**
	 * Must be set before a detail loads, because the success callback calls it.
	 */
	private ExchangeDetailListener listener;
	private int flowId;
	/**
	 * Null until the first detail arrives; onClick does nothing until then.
	 */
	private FlowBag bag;
	private View view;

	public static ExchangeDetailFragment newInstance(int index, int flowId, int msgId, ExchangeDetailListener listener) {
		return init(new ExchangeDetailFragment(), flowId, listener);
	}

	/**
	 * Generic, so a subclass can share this setup and still get its own type back.
	 */
	static <F extends ExchangeDetailFragment> F init(F fragment, int flowId, ExchangeDetailListener listener) {
		ExchangeDetailFragment f = fragment;
		f.flowId = flowId;
		f.listener = listener;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.flow_detail_fragment, container, false);
		view.findViewById(R.id.flow_detail_btn).setOnClickListener(this);
		loadDetail();
		return view;
	}

	public void updateData(int flowId, int msgId) {
		this.flowId = flowId;
		loadDetail();
	}

	private void loadDetail() {
		// Before onCreateView there is nothing to fill, and onCreateView loads with the latest
		// flowId anyway.
		if (view == null) {
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("flowId", flowId);
		new ApiPostRequest(getActivity(), 0, this).send("FlowDetail", params, false);
	}

	@Override
	public void onHttpSuccess(int requestId, HttpResponse response) {
		// A detached fragment has no activity, so a late response is dropped.
		if (getActivity() == null) {
			return;
		}
		bag = (FlowBag) response.getData();
		ImageLoader.getInstance().displayImage(bag.getFlowImage(), (ImageView) view.findViewById(R.id.flow_detail_img),
				ImageOptionsUtil.getOptions(R.drawable.icon_default));
		((TextView) view.findViewById(R.id.flow_detail_name)).setText(bag.getFlowName());
		((TextView) view.findViewById(R.id.flow_detail_price)).setText(bag.getPrice());
		((TextView) view.findViewById(R.id.flow_detail_desc)).setText(bag.getDesc());
		// Reports the id the response carries, not the requested flowId.
		listener.setFlowId(bag.getId());
	}

	@Override
	public void onHttpError(int requestId, int errorCode, String message) {
		if (getActivity() != null) {
			T.toast(getActivity(), message);
		}
	}

	@Override
	public void onClick(View v) {
		if (bag == null) {
			return;
		}
		Intent intent = new Intent("activity.llmao.flowordersureactivity");
		intent.putExtra("flowId", bag.getId());
		intent.putExtra("flowName", bag.getFlowName());
		intent.putExtra("flowImage", bag.getFlowImage());
		intent.putExtra("price", bag.getPrice());
		startActivity(intent);
	}
}
