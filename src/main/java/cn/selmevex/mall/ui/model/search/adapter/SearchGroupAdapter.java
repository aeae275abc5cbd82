/*
 * Builds grouped search result rows. getView shows a group's name and fills its item container
 * with one article row per entry through bindArticle. It shows a "more" link only for keyword
 * searches, and the link starts the search module screen by action with the word, group name and
 * group type. bindArticle is shared with SearchModuleAdapter, which passes its own convertView and
 * read-check setting.
 */
package cn.selmevex.mall.ui.model.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.storage.ArticleReadRecorder;
import cn.selmevex.mall.common.view.LabelLayout;
import cn.selmevex.mall.http.resp.NewsResp;
import cn.selmevex.mall.http.resp.SearchResp;

import com.leo.base.adapter.LViewHolder;
import com.leo.base.util.LFormat;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

import java.util.List;

/**
 * 分组搜索结果：每组显示组名和组内结果；关键词搜索时可点“更多”查看该组全部结果
 */
public class SearchGroupAdapter extends ListDataAdapter<SearchResp.SearchGroup> {

	public boolean keywordSearch;// 是否为关键词搜索
	public String searchWord;// 搜索关键词

	public SearchGroupAdapter(Context context, List<SearchResp.SearchGroup> list, String searchWord,
			boolean keywordSearch) {
		super(context, list);
		this.searchWord = searchWord;
		this.keywordSearch = keywordSearch;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Context context = getAdapter().getContext();
		LViewHolder holder = LViewHolder.getViewHolder(context, R.layout.search_group_item, position, convertView,
				parent);
		final SearchResp.SearchGroup group = (SearchResp.SearchGroup) getItem(position);
		holder.setText(R.id.search_group_name, group.groupName);
		LinearLayout items = holder.getView(R.id.search_group_items);
		// Recycled rows still hold the previous group's articles, so they are removed before the
		// new ones are added.
		items.removeAllViews();
		if (group.dataList != null) {
			for (NewsResp.Article article : group.dataList) {
				// Rows here are always built fresh and with checkRead false, so grouped results
				// never grey out read articles.
				items.addView(bindArticle(context, article, null, items, false));
			}
		}
		TextView more = holder.getView(R.id.search_group_more);
		// keywordSearch is read on every bind, so a change to the public field takes effect on the
		// next getView.
		more.setVisibility(keywordSearch ? View.VISIBLE : View.GONE);
		// The word is copied at bind time, so the click sends the word this row was bound with
		// even if searchWord changes later.
		final String word = searchWord;
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("activity.mall.searchmoduleactivity");
				intent.putExtra("searchWord", word);
				intent.putExtra("groupName", group.groupName);
				intent.putExtra("groupType", group.groupType);
				context.startActivity(intent);
			}
		});
		return holder.getConvertView();
	}

	/**
	 * 一条文章结果，点击打开文章详情；checkRead为true时已读文章标题显示为灰色
	 */
	static View bindArticle(final Context context, final NewsResp.Article article, View convertView,
			ViewGroup parent, boolean checkRead) {
		// convertView is reused when given, otherwise a new row is inflated; a reused row gets all
		// its fields and its click listener set again.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.index_article_list_small_item, parent, false);
		ImageLoader.getInstance().displayImage(article.smallIcon, (ImageView) view.findViewById(R.id.article_img),
				ImageOptionsUtil.getOptions(R.drawable.template_default_bg));
		TextView title = (TextView) view.findViewById(R.id.article_title);
		title.setText(article.title);
		// With checkRead false the read store is never queried, so the title keeps the unread
		// color c6.
		boolean read = checkRead && ArticleReadRecorder.getInstance(context).isRead(String.valueOf(article.id));
		title.setTextColor(context.getResources().getColor(read ? R.color.gmall_c8 : R.color.gmall_c6));
		((TextView) view.findViewById(R.id.article_count))
				.setText(Html.fromHtml(LFormat.formatNumber(article.optNum) + "人参加"));
		((LabelLayout) view.findViewById(R.id.article_label)).setData(article.tags, true);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("activity.mall.articledetailactivity");
				intent.putExtra("articleId", article.id);
				context.startActivity(intent);
			}
		});
		return view;
	}
}
