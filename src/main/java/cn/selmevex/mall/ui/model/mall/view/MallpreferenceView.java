/*
 * Rebuilds a titled grid of goods cells on each setData call: a title, then horizontal rows
 * holding mode cells each. A click opens the detail page only when isMall is true, and it reports
 * the goods id to the listener whenever one is given.
 */
package cn.selmevex.mall.ui.model.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.entity.GoodsInfo;

import java.util.List;

/**
 * 优惠/相关礼品：标题下每行mode个礼品。礼品城主页（isMall）点击打开礼品详情，并都通知监听者
 */
public class MallpreferenceView extends LinearLayout {

	public MallpreferenceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setData(List list, final boolean isMall, int mode, final OnPreferenceItemClickListener listener) {
		removeAllViews();
		TextView title = new TextView(getContext());
		title.setText(isMall ? R.string.mall_preference : R.string.mall_related);
		addView(title);
		LinearLayout row = null;
		for (int i = 0; i < list.size(); i++) {
			// A new row starts every mode items, so mode must be positive; for example, 7 items
			// with mode 3 give rows of 3, 3 and 1.
			if (i % mode == 0) {
				row = new LinearLayout(getContext());
				row.setOrientation(HORIZONTAL);
				addView(row);
			}
			final GoodsInfo info = (GoodsInfo) list.get(i);
			View item = GoodsItemView.inflate(getContext(), row, info);
			// Zero width with weight 1 splits each row evenly among its cells.
			item.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isMall) {
						GoodsItemView.openDetail(getContext(), info.getGoodsId());
					}
					if (listener != null) {
						listener.onPreferenceItemClick(info.getGoodsId());
					}
				}
			});
			row.addView(item);
		}
	}

	/**
	 * Receives the goods id of every clicked cell, whether or not the detail page was opened.
	 */
	public interface OnPreferenceItemClickListener {
		void onPreferenceItemClick(int id);
	}
}
