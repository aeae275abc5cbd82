/*
 * Adapter for the goods order list. Each row shows the goods name, the score with its unit label,
 * the order time, a status label and a picture, with a default icon while it loads. Rows reuse
 * convertView when one is given.
 */
package cn.selmevex.mall.ui.model.mall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.model.OrderListResult.OrderItem;
import cn.selmevex.mall.ui.base.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

import java.util.List;

/**
 * 礼品订单列表
 */
public class OrderListAdapter extends BaseAdapter<OrderItem> {

	public OrderListAdapter(Context context, List<OrderItem> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_mall_order, parent, false);
		}
		OrderItem item = getAdapter().getItem(position);
		((TextView) convertView.findViewById(R.id.goods_name_view)).setText(item.goodsName);
		((TextView) convertView.findViewById(R.id.score_view)).setText(item.score + "猫粮");
		((TextView) convertView.findViewById(R.id.order_time_view)).setText(item.orderTime);
		((TextView) convertView.findViewById(R.id.status_view)).setText(statusText(item.status));
		ImageLoader.getInstance().displayImage(item.picPath, (ImageView) convertView.findViewById(R.id.icon_view),
				ImageOptionsUtil.getOptions(R.drawable.task_default_icon));
		return convertView;
	}

	/**
	 * Maps the order status code to a label. Code 0 shows "待支付", 1 shows "待发货", 2 shows "交易成功" and
	 * 20 shows "交易关闭".
	 */
	private static String statusText(int status) {
		switch (status) {
		case 0:
			return "待支付";
		case 1:
			return "待发货";
		case 2:
			return "交易成功";
		case 20:
			return "交易关闭";
		default:
			// Any other code, such as 3, gives an empty label, so the row shows no status.
			return "";
		}
	}
}
