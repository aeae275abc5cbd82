/*
 * Adapter listing regions by name, used for provinces and cities. getRegion gives callers the
 * typed item at a position, such as the one a click handler receives.
 */
package cn.selmevex.mall.ui.model.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.data.RegionRepository;

import com.leo.base.adapter.LBaseAdapter;
import com.leo.base.adapter.LViewHolder;

import java.util.List;

/**
 * 省份、城市列表
 */
public class ProvinceListAdapter extends LBaseAdapter<RegionRepository.RegionItem> {

	public ProvinceListAdapter(Context context, List<RegionRepository.RegionItem> list) {
		super(context, list);
	}

	/**
	 * Casts the item from getItem, so a position past the end fails in the list lookup.
	 */
	public RegionRepository.RegionItem getRegion(int position) {
		return (RegionRepository.RegionItem) getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LViewHolder holder = LViewHolder.getViewHolder(getAdapter().getContext(), R.layout.region_list_item, position,
				convertView, parent);
		// Only the name is bound, and LViewHolder reuses convertView when one is given.
		holder.setText(R.id.region_name, getRegion(position).name);
		return holder.getConvertView();
	}
}
