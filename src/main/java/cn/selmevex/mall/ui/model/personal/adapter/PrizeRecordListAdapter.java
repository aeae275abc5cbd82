/*
 * Binds prize records to rows showing the prize icon, the award time and the gift name.
 * PrizeRecordsActivity creates this adapter with the first page and appends later pages to its
 * data. Row views are recycled through a holder kept in the view tag.
 */
package cn.selmevex.mall.ui.model.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.view.circleimg.RoundedCornersImage;
import cn.selmevex.mall.http.resp.PrizeRecordResp;

import com.leo.base.adapter.LBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

import java.util.List;

/**
 * 我的中奖纪录
 */
public class PrizeRecordListAdapter extends LBaseAdapter<PrizeRecordResp.PrizeRecord> {

    public PrizeRecordListAdapter(Context context, List<PrizeRecordResp.PrizeRecord> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup vg) {
        ViewHolder holder;
        // A recycled row supplies its holder; a new row is inflated from user_gift_list_item and
        // its three child views are cached.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = getInflater().inflate(R.layout.user_gift_list_item, null);
            holder = new ViewHolder();
            holder.timeView = (TextView) view.findViewById(R.id.gift_time_view);
            holder.giftNameView = (TextView) view.findViewById(R.id.gift_name_view);
            holder.image = (RoundedCornersImage) view.findViewById(R.id.rounded_view);
            view.setTag(holder);
        }

        PrizeRecordResp.PrizeRecord prizeVo = (PrizeRecordResp.PrizeRecord) getItem(position);
        // The icon is loaded with options built from the default icon drawable.
        ImageLoader.getInstance().displayImage(prizeVo.iconPath, holder.image, ImageOptionsUtil.getOptions(R.drawable.icon_default));
        // Time and gift name are shown as received, without formatting.
        holder.timeView.setText(prizeVo.createTime);
        holder.giftNameView.setText(prizeVo.giftName);
        return view;
    }

    /**
     * Caches the image view and the two text views of one row.
     */
    static class ViewHolder {
        RoundedCornersImage image;
        TextView timeView;
        TextView giftNameView;
    }
}
