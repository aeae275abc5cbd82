/*
 * Reuses the exchange detail fragment whole and changes only the label of its action button.
 */
package com.ixdera.share.activity.flow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

/**
 * 订购流量详情：同兑换详情，按钮为立即订购
 */
public class OrderInfoFragment extends ExchangeDetailFragment {

	/**
	 * Builds through the parent's init, which receives only the flow id and the listener.
	 */
	public static OrderInfoFragment newInstance(int index, int flowId, int msgId, ExchangeDetailListener listener) {
		return init(new OrderInfoFragment(), flowId, listener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent inflates and binds the layout first. Setting the label afterwards overrides
		// any text the parent gave flow_detail_btn.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		((TextView) view.findViewById(R.id.flow_detail_btn)).setText("立即订购");
		return view;
	}
}
