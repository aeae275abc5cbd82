/*
 * Binds each collected article to a list row showing its small icon, title, participation count
 * and tag labels. Row views are reused through a holder stored in the view tag.
 */
package cn.selmevex.mall.ui.model.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.view.LabelLayout;
import cn.selmevex.mall.common.view.circleimg.RoundedCornersImage;
import cn.selmevex.mall.http.resp.NewsListResp;

import com.leo.base.adapter.LBaseAdapter;
import com.leo.base.util.LFormat;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

import java.util.List;

/**
 * 收藏的文章列表
 */
public class CollectRecordListAdapter extends LBaseAdapter<NewsListResp.NewsVO> {

    public CollectRecordListAdapter(Context ctx, List<NewsListResp.NewsVO> list) {
        super(ctx, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup vg) {
        ViewHolder holder;
        // A recycled row already carries its holder in its tag, so the child lookups run only once
        // per inflated row.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = getInflater().inflate(R.layout.index_article_list_small_item, null);
            holder = new ViewHolder();
            holder.roundedView = (RoundedCornersImage) view.findViewById(R.id.article_img);
            holder.titleView = (TextView) view.findViewById(R.id.article_title);
            holder.countView = (TextView) view.findViewById(R.id.article_count);
            holder.labelLayout = (LabelLayout) view.findViewById(R.id.article_label);
            view.setTag(holder);
        }

        NewsListResp.NewsVO mNews = (NewsListResp.NewsVO) getItem(position);

        holder.titleView.setText(mNews.title);
        // The participation count is formatted by LFormat.formatNumber and followed by a fixed
        // suffix.
        holder.countView.setText(LFormat.formatNumber(mNews.optNum) + "人参加");
        holder.labelLayout.setData(mNews.tags, true);
        // Every bind sets the title, count, labels and image again, so a recycled row never keeps
        // the previous item's values; image options are built from the default icon drawable.
        ImageLoader.getInstance().displayImage(mNews.smallIcon, holder.roundedView, ImageOptionsUtil.getOptions(R.drawable.icon_default));

        return view;
    }

    /**
     * Holds the four child views of one inflated row, so getView skips repeated findViewById
     * calls.
     */
    static class ViewHolder {
        RoundedCornersImage roundedView;
        TextView titleView;
        TextView countView;
        LabelLayout labelLayout;
    }
}
