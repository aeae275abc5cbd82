/*
 * Renders each message row: it picks a colour and background set by read state, then fills in the
 * title, the indented content, the time and an optional "look" control. getView chooses one of two
 * prepared five-slot arrays and points res_id_current at it. Slots 0 to 3 become the text colours
 * of the title, info, time and look views, and slot 4 becomes the look control's background. The
 * time may come from SysCache instead of the message, and the look control is hidden when the
 * message has no page target.
 */
package cn.selmevex.mall.ui.model.msg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.SysCache;
import cn.selmevex.mall.http.resp.MsgResp;

import com.leo.base.adapter.LBaseAdapter;
import com.leo.base.adapter.LViewHolder;
import com.leo.base.util.StringUtils;

import java.util.List;

public class MsgAdapter extends LBaseAdapter<MsgResp.Msg> {

	/**
	 * Slots 0 to 3 hold resolved colour values and slot 4 holds a drawable resource id. getView
	 * reads both arrays by position, so they must keep this order. Read rows use one colour for
	 * all four texts.
	 */
	final int[] res_id_readed = { getAdapter().getContext().getResources().getColor(R.color.gmall_c8),
			getAdapter().getContext().getResources().getColor(R.color.gmall_c8),
			getAdapter().getContext().getResources().getColor(R.color.gmall_c8),
			getAdapter().getContext().getResources().getColor(R.color.gmall_c8), R.drawable.msg_look_readed_bg, };

	final int[] res_id_no_read = { getAdapter().getContext().getResources().getColor(R.color.gmall_c6),
			getAdapter().getContext().getResources().getColor(R.color.gmall_c6),
			getAdapter().getContext().getResources().getColor(R.color.gmall_c8),
			getAdapter().getContext().getResources().getColor(R.color.gmall_c4), R.drawable.msg_look_read_bg, };
	/**
	 * Starts as five zeros. A status that matches neither constant leaves the array the previous
	 * row assigned, or these zeros if no row has assigned one yet.
	 */
	int[] res_id_current;

	public MsgAdapter(Context ctx, List<MsgResp.Msg> list) {
		super(ctx, list);
		res_id_current = new int[5];
	}

	@Override
	public View getView(int pointNo, View view, ViewGroup vg) {
		LViewHolder holder = LViewHolder.getViewHolder(getAdapter().getContext(), R.layout.msg_list_item, pointNo,
				view, vg);
		MsgResp.Msg msg = (MsgResp.Msg) getItem(pointNo);
		if (MsgResp.TYPE_READED == msg.messageStatus) {
			// 已读
			res_id_current = res_id_readed;
		} else if (msg.messageStatus == MsgResp.TYPE_NO_READ) {
			// 未读
			res_id_current = res_id_no_read;
		}
		((TextView) holder.getView(R.id.msg_item_title)).setTextColor(res_id_current[0]);
		((TextView) holder.getView(R.id.msg_item_info)).setTextColor(res_id_current[1]);
		((TextView) holder.getView(R.id.msg_item_time)).setTextColor(res_id_current[2]);
		((TextView) holder.getView(R.id.msg_item_look)).setTextColor(res_id_current[3]);
		holder.getView(R.id.msg_item_look).setBackgroundResource(res_id_current[4]);

		((TextView) holder.getView(R.id.msg_item_title)).setText(msg.title);
		((TextView) holder.getView(R.id.msg_item_info)).setText(
				getAdapter().getContext().getString(R.string.head_two_space)
						+ msg.content);
		// For the message with id 1, a non-empty time cached in SysCache replaces receiveTime. An
		// empty cached value falls back to receiveTime.
		if (msg.id == 1 && !StringUtils.isEmpty(SysCache.init(getAdapter().getContext()).getTime4SysMsg())) {
		    ((TextView) holder.getView(R.id.msg_item_time)).setText(
                SysCache.init(getAdapter().getContext()).getTime4SysMsg());
		} else {
		    ((TextView) holder.getView(R.id.msg_item_time)).setText(msg.receiveTime);
		}
		// A null pageType and a pageType of 0 both mean there is nothing to open, so the look
		// control is taken out of the layout.
		if (msg.pageType == null || msg.pageType.pageType == 0) {
			holder.getView(R.id.msg_item_look).setVisibility(View.GONE);
		} else {
			holder.getView(R.id.msg_item_look).setVisibility(View.VISIBLE);
		}
		return holder.getConvertView();
	}

}
