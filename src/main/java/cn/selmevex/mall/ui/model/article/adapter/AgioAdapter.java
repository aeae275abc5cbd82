/*
 * Adapter for the related-offers list of the old article detail page. Each row shows the article's
 * small icon with a default background while it loads, its title, a formatted participant count
 * and its tags, and rows are reused through LViewHolder.
 */
package cn.selmevex.mall.ui.model.article.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.view.LabelLayout;
import cn.selmevex.mall.http.resp.NewsResp;

import com.leo.base.adapter.LBaseAdapter;
import com.leo.base.adapter.LViewHolder;
import com.leo.base.util.LFormat;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

import java.util.List;

/**
 * 文章详情（旧版）的相关优惠列表
 */
public class AgioAdapter extends LBaseAdapter<NewsResp.Article> {

	public AgioAdapter(Context ctx, List<NewsResp.Article> list) {
		super(ctx, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// LViewHolder inflates the layout for a new row or reuses convertView, so the views below
		// are found only once.
		LViewHolder holder = LViewHolder.getViewHolder(getAdapter().getContext(),
				R.layout.index_article_list_small_item, position, convertView, parent);
		NewsResp.Article article = (NewsResp.Article) getItem(position);
		// Reused rows get the new URL here, so the image always matches the current article.
		ImageLoader.getInstance().displayImage(article.smallIcon, (ImageView) holder.getView(R.id.article_img),
				ImageOptionsUtil.getOptions(R.drawable.template_default_bg));
		holder.setText(R.id.article_title, article.title);
		((TextView) holder.getView(R.id.article_count))
				.setText(Html.fromHtml(LFormat.formatNumber(article.optNum) + "人参加"));
		((LabelLayout) holder.getView(R.id.article_label)).setData(article.tags, true);
		// Returns the holder's view, which is either the reused row or the newly inflated one.
		return holder.getConvertView();
	}
}
