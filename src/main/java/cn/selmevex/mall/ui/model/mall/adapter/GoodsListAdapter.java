/*
 * Adapter for the goods list. It builds new rows through GoodsItemView.inflate and binds recycled
 * rows through GoodsItemView.bind.
 */
package cn.selmevex.mall.ui.model.mall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.selmevex.mall.http.entity.GoodsInfo;
import cn.selmevex.mall.ui.base.BaseAdapter;
import cn.selmevex.mall.ui.model.mall.view.GoodsItemView;

import java.util.List;

/**
 * 礼品列表
 */
public class GoodsListAdapter extends BaseAdapter<GoodsInfo> {

	public GoodsListAdapter(Context context, List<GoodsInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsInfo goods = getAdapter().getItem(position);
		if (convertView == null) {
			// A new row is inflated and bound with the goods in one call, so it skips bind.
			return GoodsItemView.inflate(getAdapter().getContext(), parent, goods);
		}
		// A recycled row is bound again so it shows the current goods.
		GoodsItemView.bind(convertView, goods);
		return convertView;
	}
}
