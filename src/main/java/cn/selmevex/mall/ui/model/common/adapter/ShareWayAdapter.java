/*
 * Shows share channels as a list of rows, each with an icon and a name. getView reuses recycled
 * rows through a ViewHolder kept as the row's tag, and getResId turns the item's shareTypeId into
 * an icon drawable, falling back to a default icon for any id that matches none of the six
 * constants.
 */
package cn.selmevex.mall.ui.model.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.resp.ShareWayResp.ShareWay;

import com.leo.base.adapter.LBaseAdapter;

import java.util.List;

public class ShareWayAdapter extends LBaseAdapter<ShareWay> {

	/**
	 * 分享渠道: 1:新浪微博；3:短信；4:微信朋友圈；5:微信好友；9:QQ；10:QQ空间
	 */
	public static final int SINA = 1; // 新浪
	public static final int SMS = 3; // 短信
	public static final int WEIXIN_CIRCLE = 4; // 微信朋友圈
	public static final int WEIXIN = 5; // 微信好友
	public static final int QQ_FRIEND = 9;// QQ好友
	public static final int QZONE = 10; // QQ空间

	public ShareWayAdapter(Context context, List<ShareWay> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when there is no recycled view to reuse; the holder stored as the
		// tag spares repeated findViewById calls when the row is bound again.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.share_way_item, null);
			holder = new ViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.share_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.share_way_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShareWay vo = (ShareWay) getItem(position);
		holder.iconView.setBackgroundResource(getResId(vo.shareTypeId));
		holder.nameView.setText(vo.shareTypeName);
		return convertView;
	}

	private int getResId(int typeId) {
		int resId;
		// Example: shareTypeId 9 maps to sns_qq_c, while an id such as 2 has no case and gets
		// icon_default.
		switch (typeId) {
		case SINA:
			resId = R.drawable.sns_sina_c;
			break;
		case SMS:
			resId = R.drawable.sns_sms_c;
			break;
		case WEIXIN:
			resId = R.drawable.sns_weixin_c;
			break;
		case WEIXIN_CIRCLE:
			resId = R.drawable.sns_weixin_circle_c;
			break;
		case QQ_FRIEND:
			resId = R.drawable.sns_qq_c;
			break;
		case QZONE:
			resId = R.drawable.sns_qzone_c;
			break;
		default:
			resId = R.drawable.icon_default;
			break;
		}
		return resId;
	}

	private static class ViewHolder {
		ImageView iconView;
		TextView nameView;// 分享方式描述
	}

}
