/*
 * Adapter for one group's full article list; each row is drawn by SearchGroupAdapter.bindArticle.
 */
package cn.selmevex.mall.ui.model.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.selmevex.mall.http.resp.NewsResp;

import java.util.List;

/**
 * 一个分组的搜索结果；isCheck为true时已读过的文章标题显示为灰色
 */
public class SearchModuleAdapter extends ListDataAdapter<NewsResp.Article> {

	private boolean isCheck;

	public SearchModuleAdapter(Context context, List<NewsResp.Article> list, boolean isCheck) {
		super(context, list);
		this.isCheck = isCheck;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Passing convertView lets bindArticle refill a recycled row instead of inflating a new
		// one, and isCheck decides whether read titles turn grey.
		return SearchGroupAdapter.bindArticle(getAdapter().getContext(), (NewsResp.Article) getItem(position),
				convertView, parent, isCheck);
	}
}
