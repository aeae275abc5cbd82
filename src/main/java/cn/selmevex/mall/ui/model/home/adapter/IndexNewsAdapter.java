/*
 * Binds news items in one of two layouts, a big-picture or a small-picture row, chosen by a single
 * SysCache flag rather than by the item. getItemViewType reads that flag, and getView inflates or
 * reuses the matching layout through LViewHolder and loads the matching image field. It then fills
 * the title, participant count, labels and recommendation mark that both layouts share.
 */
package cn.selmevex.mall.ui.model.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.SysCache;
import cn.selmevex.mall.common.view.LabelLayout;
import cn.selmevex.mall.http.resp.NewsListResp;

import com.leo.base.adapter.LBaseAdapter;
import com.leo.base.adapter.LViewHolder;
import com.leo.base.util.LFormat;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

import java.util.List;

/**
 * 首页
 * 
 */
public class IndexNewsAdapter extends LBaseAdapter<NewsListResp.NewsVO> {

    public IndexNewsAdapter(Context context, List<NewsListResp.NewsVO> list) {
        super(context, list);
    }

    final int      TYPE_BIG   = 0;
    final int      TYPE_SMALL = 1;
    /**
     * Reassigned on every getView call, so it only holds the holder of the row being bound.
     */
    LViewHolder holder;

    @Override
    public int getViewTypeCount() {
        // Two types let the list keep separate recycle pools, so a convertView inflated from the
        // big layout is never handed back for the small one.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The answer does not depend on position: every row gets the same type until the flag
        // changes.
        if (SysCache.init(getAdapter().getContext()).getIsBigPic()) {
            return TYPE_BIG;
        } else {
            return TYPE_SMALL;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        holder = null;
        NewsListResp.NewsVO mNews = (NewsListResp.NewsVO) getItem(position);
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_BIG:
                holder = LViewHolder.getViewHolder(getAdapter().getContext(), R.layout.index_article_list_big_item,
                        position, convertView, parent);
                ImageLoader.getInstance().displayImage(mNews.bigIcon, (ImageView) holder.getView(R.id.article_img),
                        ImageOptionsUtil.getOptions(R.drawable.template_default_bg));
                break;
            case TYPE_SMALL:
                holder = LViewHolder.getViewHolder(getAdapter().getContext(), R.layout.index_article_list_small_item,
                        position, convertView, parent);
                ImageLoader.getInstance().displayImage(mNews.smallIcon, (ImageView) holder.getView(R.id.article_img),
                        ImageOptionsUtil.getOptions(R.drawable.icon_default));
                break;
            default:
                break;
        }
        ((TextView) holder.getView(R.id.article_title)).setText(mNews.title);
        ((TextView) holder.getView(R.id.article_count)).setText(LFormat.formatNumber(mNews.optNum) + "人参加");

        ((LabelLayout) holder.getView(R.id.article_label)).setData(mNews.tags, true);
        // An isAgio of 0 hides the recommendation mark and any other value shows it; both branches
        // set it because the row view may be recycled.
        if (mNews.isAgio == 0) {
            holder.getView(R.id.article_tuijian).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.article_tuijian).setVisibility(View.VISIBLE);
        }
        return holder.getConvertView();
    }

}
