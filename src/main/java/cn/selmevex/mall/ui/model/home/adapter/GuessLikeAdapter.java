/*
 * Binds AdResp items to grid cells showing a title, a background picked by position, and an
 * optional tag image loaded from iconPath. Cells are recycled through a ViewHolder stored as the
 * view's tag.
 */
package cn.selmevex.mall.ui.model.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.resp.AdResp;

import com.leo.base.adapter.LBaseAdapter;
import com.leo.base.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

import java.util.List;

/**
 * 猜你喜欢
 * 
 */
public class GuessLikeAdapter extends LBaseAdapter<AdResp> {

    public GuessLikeAdapter(Context context, List<AdResp> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = getInflater().inflate(R.layout.guess_like_grid_item, null);
            holder = new ViewHolder();
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.tag = (ImageView) convertView.findViewById(R.id.tag);
            convertView.setTag(holder);
        }

        AdResp mAdResp = (AdResp) getItem(position);
        // Each of the first four positions gets its own background drawable; for example position
        // 2 gets guess_like_tag_3. Any other position sets no background, so the cell keeps
        // whatever the inflated or recycled layout already had.
        switch (position) {
            case 0:
                holder.layout.setBackgroundResource(R.drawable.guess_like_tag_1);
                break;
            case 1:
                holder.layout.setBackgroundResource(R.drawable.guess_like_tag_2);
                break;
            case 2:
                holder.layout.setBackgroundResource(R.drawable.guess_like_tag_3);
                break;
            case 3:
                holder.layout.setBackgroundResource(R.drawable.guess_like_tag_4);
                break;
        }

        holder.title.setText(mAdResp.title);
        // An empty iconPath hides the tag image and starts no load; otherwise the view is made
        // visible before the image is requested, so a recycled cell that had hidden it shows the
        // new image.
        if (!StringUtils.isEmpty(mAdResp.iconPath)) {
            holder.tag.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(mAdResp.iconPath, holder.tag, ImageOptionsUtil.getOptions(0));
        } else {
            holder.tag.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the cell's views, found once at inflation.
     */
    static class ViewHolder {
        LinearLayout layout;
        TextView     title;
        ImageView    tag;
    }
}
