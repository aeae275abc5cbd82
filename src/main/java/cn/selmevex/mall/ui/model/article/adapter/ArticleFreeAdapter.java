/*
 * Binds news articles to list rows that each show a thumbnail, a title, a participant count and
 * tag labels. Each position gets its row from LViewHolder with the small-item layout, whatever the
 * two view types it declares.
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

public class ArticleFreeAdapter extends LBaseAdapter<NewsResp.Article> {

    /**
     * Reassigned on each getView call, so it only refers to the row being bound at that moment.
     */
    LViewHolder holder;

    public ArticleFreeAdapter(Context ctx, List<NewsResp.Article> list) {
        super(ctx, list);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int pointNo, View convertView, ViewGroup parent) {
        holder = null;
        getItemViewType(pointNo);

        holder = LViewHolder.getViewHolder(getAdapter().getContext(), R.layout.index_article_list_small_item,
                pointNo, convertView, parent);

        NewsResp.Article mArticle = (NewsResp.Article) getItem(pointNo);

        // Loads the thumbnail asynchronously, with options built from the default template
        // background.
        ImageLoader.getInstance().displayImage(mArticle.smallIcon, (ImageView) holder.getView(R.id.article_img),
                ImageOptionsUtil.getOptions(R.drawable.template_default_bg));
        
        ((TextView) holder.getView(R.id.article_title)).setText(mArticle.title);
        ((TextView) holder.getView(R.id.article_count))
                .setText(Html.fromHtml(LFormat.formatNumber(mArticle.optNum) + "人参加"));
        
        ((LabelLayout) holder.getView(R.id.article_label)).setData(mArticle.tags, true);

        return holder.getConvertView();
    }

}
