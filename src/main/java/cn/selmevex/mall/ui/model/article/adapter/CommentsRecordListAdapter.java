/*
 * Binds comment records to rows showing author avatar, nickname, time, text and an optional
 * official reply. Rows are recycled: a new row is inflated only when the list passes no
 * convertView, and its child views are cached in a ViewHolder stored as the row's tag, so later
 * binds skip findViewById.
 */
package cn.selmevex.mall.ui.model.article.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.resp.CommentsListResp;

import com.leo.base.adapter.LBaseAdapter;
import com.leo.base.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

import java.util.List;

/**
 * 评论列表adapter
 */
public class CommentsRecordListAdapter extends LBaseAdapter<CommentsListResp.CommtensVO> {

    @SuppressWarnings("unchecked")
    public CommentsRecordListAdapter(Context ctx, List<CommentsListResp.CommtensVO> list) {
        super(ctx, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView != null) {
            // A recycled row already carries the ViewHolder that was stored in its tag when it was
            // first inflated.
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflated with no parent; the ListView attaches the returned row itself.
            convertView = getInflater().inflate(R.layout.comments_record_list_item, null);
            holder = new ViewHolder();
            
            holder.createtimeView = (TextView) convertView.findViewById(R.id.createtime_view);
            holder.userPicView = (ImageView) convertView.findViewById(R.id.user_pic_view);
            holder.newNameView = (TextView) convertView.findViewById(R.id.nike_name_view);
            
            holder.contentView = (TextView) convertView.findViewById(R.id.content_view);
            
            holder.answerLayout = (LinearLayout) convertView.findViewById(R.id.answer_layout);
            holder.answerNameView = (TextView) convertView.findViewById(R.id.answer_name_view);
            holder.answerContentView = (TextView) convertView.findViewById(R.id.answer_content_view);
            convertView.setTag(holder);
        }

        // Every shown field is rewritten on each bind, since a recycled row still holds the
        // previous item's values.
        CommentsListResp.CommtensVO cvo = (CommentsListResp.CommtensVO) getItem(position);

        holder.newNameView.setText(cvo.nickName);
        holder.createtimeView.setText(cvo.createTime);
        holder.contentView.setText(cvo.content);
        
        // 回复
        if(StringUtils.isEmpty(cvo.answerName) || StringUtils.isEmpty(cvo.answer)){
            holder.answerLayout.setVisibility(View.GONE);
        } else {
            holder.answerLayout.setVisibility(View.VISIBLE);
            holder.answerNameView.setText(cvo.answerName);
            holder.answerContentView.setText(cvo.answer);
        }
        
        // 头像
        ImageLoader.getInstance().displayImage(cvo.headIcon, holder.userPicView, 
                ImageOptionsUtil.getOptions(R.drawable.person_head_defult));
        
        return convertView;

    }
    /**
     * 缓存布局组件
     */
    static class ViewHolder {

        TextView createtimeView; // 评论时间
        ImageView userPicView;  // 头像
        TextView newNameView;  // 昵称
        TextView contentView;  // 评论内容
        LinearLayout answerLayout;  // 官方回复
        TextView answerNameView;  // 官方回复人昵称
        TextView answerContentView;  // 官方回复内容
        
    }
}
