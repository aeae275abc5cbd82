/*
 * Binds each message row. When titleDes is null the title falls back to the content, and the body,
 * rendered from HTML, uses the same fallback. The look button is hidden.
 */
package com.ixdera.share.activity.index.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import com.ixdera.net.model.MessageDetail;
import com.leo.base.adapter.LBaseAdapter;
import com.leo.base.adapter.LViewHolder;

import java.util.List;

/**
 * 消息列表的行（程序的msg_list_item）：标题、内容、时间，未读的标题为深色
 */
public class MessageAdapter extends LBaseAdapter<MessageDetail> {

	public MessageAdapter(Context ctx, List<MessageDetail> list) {
		super(ctx, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup vg) {
		Context ctx = getAdapter().getContext();
		LViewHolder holder = LViewHolder.getViewHolder(ctx, R.layout.msg_list_item, position, view, vg);
		MessageDetail msg = (MessageDetail) getItem(position);
		TextView title = (TextView) holder.getView(R.id.msg_item_title);
		// Only null falls back; an empty but non-null titleDes is still shown.
		title.setText(msg.getTitleDes() != null ? msg.getTitleDes() : msg.getContent());
		// Status 0 gets colour gmall_c6, and every other status gets gmall_c8.
		title.setTextColor(ctx.getResources().getColor(msg.getStatus() == 0 ? R.color.gmall_c6 : R.color.gmall_c8));
		((TextView) holder.getView(R.id.msg_item_info)).setText(Html.fromHtml(msg.getMessage() != null ? msg.getMessage() : msg.getContent()));
		((TextView) holder.getView(R.id.msg_item_time)).setText(msg.getCreateTime());
		// Hidden on every bind, so a recycled row never shows it.
		holder.getView(R.id.msg_item_look).setVisibility(View.GONE);
		return holder.getConvertView();
	}
}
