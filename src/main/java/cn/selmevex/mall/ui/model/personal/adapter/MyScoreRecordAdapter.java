/*
 * Lists points records. Each row shows the resion text, its time and the signed score, with the
 * colour and trailing icon chosen by whether the score is positive. getDrawbles prepares the icon
 * so it can be set as a compound drawable.
 */
package cn.selmevex.mall.ui.model.personal.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.resp.ScoreRecordResp;

import com.leo.base.adapter.LBaseAdapter;

import java.util.List;

/**
 * 积分记录列表
 */
public class MyScoreRecordAdapter extends LBaseAdapter<ScoreRecordResp.ScoreRecord> {

	public MyScoreRecordAdapter(Context context,
			List<ScoreRecordResp.ScoreRecord> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is fetched before the row view is prepared; the order does not matter because
		// binding comes last.
		ScoreRecordResp.ScoreRecord entity = (ScoreRecordResp.ScoreRecord) getItem(position);
		ViewHolder viewHolder;
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = getInflater().inflate(R.layout.score_record_item, null);
			viewHolder.scoreTitle = (TextView) convertView
					.findViewById(R.id.get_score_titie);
			viewHolder.scoreTime = (TextView) convertView
					.findViewById(R.id.get_score_time);
			viewHolder.scoreValue = (TextView) convertView
					.findViewById(R.id.get_score_value);
			convertView.setTag(viewHolder);
		}
		viewHolder.scoreTitle.setText(entity.resion);
		viewHolder.scoreTime.setText(entity.createTime);
		// Only a strictly positive score gets a plus sign, the first colour and the fish icon;
		// zero and negative scores go to the else branch. For example, 5 shows "+5", -3 shows
		// "-3", and 0 shows "0" with the green_fish icon.
		if (entity.score > 0) {
			viewHolder.scoreValue.setText("+" + entity.score);
			viewHolder.scoreValue.setTextColor(Color.parseColor("#e44a4a"));
			viewHolder.scoreValue.setCompoundDrawables(null, null,
					getDrawbles(R.drawable.fish), null);
		} else {
			// A negative score keeps its own minus sign through plain string concatenation.
			viewHolder.scoreValue.setText(entity.score + "");
			viewHolder.scoreValue.setTextColor(Color.parseColor("#89ba55"));
			viewHolder.scoreValue.setCompoundDrawables(null, null,
					getDrawbles(R.drawable.green_fish), null);
		}
		return convertView;
	}

	/**
	 * setCompoundDrawables draws a drawable within its bounds, so here the bounds are set to the
	 * drawable's minimum width and height; without this the icon would have zero size.
	 */
	private Drawable getDrawbles(int resid) {
		Resources res = this.getAdapter().getContext().getResources();
		Drawable drawable = res.getDrawable(resid);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		return drawable;
	}

	/**
	 * Caches the title, value and time views of an inflated row.
	 */
	static class ViewHolder {
		TextView scoreTitle;
		TextView scoreValue;
		TextView scoreTime;
	}

}
