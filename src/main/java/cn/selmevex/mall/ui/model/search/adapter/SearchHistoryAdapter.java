/*
 * Adapter that shows each past search word as one search_history_item row.
 */
package cn.selmevex.mall.ui.model.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.selmevex.llmao.activity.R;

import com.leo.base.adapter.LViewHolder;

import java.util.List;

/**
 * 搜索历史记录
 */
public class SearchHistoryAdapter extends ListDataAdapter<String> {

	public SearchHistoryAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LViewHolder holder = LViewHolder.getViewHolder(getAdapter().getContext(), R.layout.search_history_item,
				position, convertView, parent);
		// Each item is cast to String and shown in the row's search_history_word text.
		holder.setText(R.id.search_history_word, (String) getItem(position));
		return holder.getConvertView();
	}
}
