/*
 * Lists people the user has invited. Each row shows a nickname, the creation time string as
 * received, and an avatar loaded by Universal Image Loader with a default head image. Row views
 * are reused through a holder kept in the view tag.
 */
package cn.selmevex.mall.ui.model.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.resp.InviteListResp;

import com.leo.base.adapter.LBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

import java.util.List;

/**
 * 邀请记录
 */
public class InviteRecordListAdapter extends LBaseAdapter<InviteListResp.InviteList> {

    public InviteRecordListAdapter(Context ctx, List<InviteListResp.InviteList> list) {
        super(ctx, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup vg) {
        ViewHolder holder;
        // Recycled rows reuse the holder from their tag; new rows are inflated and their three
        // views are looked up once.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = getInflater().inflate(R.layout.invite_record_list_item, null);
            holder = new ViewHolder();
            holder.createtimeView = (TextView) view.findViewById(R.id.createtime_view);
            holder.userPicView = (ImageView) view.findViewById(R.id.user_pic_view);
            holder.newNameView = (TextView) view.findViewById(R.id.nike_name_view);
            view.setTag(holder);
        }

        InviteListResp.InviteList ivo = (InviteListResp.InviteList) getItem(position);

        holder.newNameView.setText(ivo.nickName);
        // createTime is shown as received, without any formatting.
        holder.createtimeView.setText(ivo.createTime);
        // The avatar is loaded into the row's ImageView with options built from the default head
        // drawable.
        ImageLoader.getInstance().displayImage(ivo.iconPath, holder.userPicView, ImageOptionsUtil.getOptions(R.drawable.person_head_defult));
        return view;
    }

    /**
     * newNameView is bound to the layout's nike_name_view id.
     */
    static class ViewHolder {
        TextView newNameView;
        TextView createtimeView;
        ImageView userPicView;
    }
}
