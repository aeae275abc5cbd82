/*
 * Binds each message category to a list row, showing its icon, title and info text. Categories
 * with news get a different arrow drawn at the right of the info text. Rows are recycled through
 * LViewHolder, so both branches must set the drawable, or a reused row would keep the previous
 * row's arrow.
 */
package cn.selmevex.mall.ui.model.msg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.ui.model.msg.MsgTypeActivity;

import com.leo.base.adapter.LBaseAdapter;
import com.leo.base.adapter.LViewHolder;

import java.util.List;

public class MsgTypeAdapter extends LBaseAdapter<MsgTypeActivity.MsgType> {

    public MsgTypeAdapter(Context ctx, List<MsgTypeActivity.MsgType> list) {
        super(ctx, list);
    }

    @Override
    public View getView(int pointNo, View view, ViewGroup vg) {
        LViewHolder holder = LViewHolder.getViewHolder(getAdapter().getContext(), R.layout.msg_type_list_item, pointNo,
                view, vg);
        MsgTypeActivity.MsgType mMsgType = (MsgTypeActivity.MsgType) getItem(pointNo);
        ((ImageView) holder.getView(R.id.msg_type_item_icon)).setImageResource(mMsgType.icon);
        ((TextView) holder.getView(R.id.msg_type_item_title)).setText(mMsgType.title);
        ((TextView) holder.getView(R.id.msg_type_item_info)).setText(mMsgType.info);
        // The arrow goes in the right compound-drawable slot, and the other three slots are
        // cleared with 0.
        if (mMsgType.hasNews) {
            ((TextView) holder.getView(R.id.msg_type_item_info)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.msg_type_item_arrow_new, 0);
        } else {
            ((TextView) holder.getView(R.id.msg_type_item_info)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.msg_type_item_arrow, 0);
        }
        return holder.getConvertView();
    }

}
