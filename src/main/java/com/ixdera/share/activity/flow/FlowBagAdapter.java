/*
 * Fills one row of a flow-bag list by reusing or inflating the flow_bag_item layout. It then loads
 * the bag's image through the shared ImageLoader and sets the name, price and description text.
 */
package com.ixdera.share.activity.flow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import com.ixdera.net.model.FlowBag;
import com.leo.base.adapter.LBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

import java.util.List;

/**
 * 流量包列表的一行：图片、名称、价格、说明
 */
class FlowBagAdapter extends LBaseAdapter<FlowBag> {

	FlowBagAdapter(Context context, List<FlowBag> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is. Only a null convertView inflates a new one, which is
		// given parent for layout params but not added to it.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.flow_bag_item, parent, false);
		}
		FlowBag bag = getAdapter().getItem(position);
		ImageLoader.getInstance().displayImage(bag.getFlowImage(), (ImageView) convertView.findViewById(R.id.flow_bag_item_img),
				ImageOptionsUtil.getOptions(R.drawable.icon_default));
		((TextView) convertView.findViewById(R.id.flow_bag_item_name)).setText(bag.getFlowName());
		((TextView) convertView.findViewById(R.id.flow_bag_item_price)).setText(bag.getPrice());
		((TextView) convertView.findViewById(R.id.flow_bag_item_desc)).setText(bag.getDesc());
		return convertView;
	}
}
