/*
 * Adapter that shows vote results, one row per option. Each row has the option text, a bar filled
 * to the option's percent, and a label with the percent and the vote count.
 */
package cn.selmevex.mall.ui.model.article.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.biz.model.ArticleDetail;

import com.leo.base.adapter.LBaseAdapter;
import com.leo.base.adapter.LViewHolder;

import java.util.List;

/**
 * 投票结果：选项、得票比例和票数
 */
public class VoteResultAdapter extends LBaseAdapter<ArticleDetail.VoteOption> {

	public VoteResultAdapter(Context ctx, List<ArticleDetail.VoteOption> list) {
		super(ctx, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LViewHolder holder = LViewHolder.getViewHolder(getAdapter().getContext(), R.layout.vote_result_item,
				position, convertView, parent);
		ArticleDetail.VoteOption option = (ArticleDetail.VoteOption) getItem(position);
		holder.setText(R.id.vote_option_txt, option.optionTxt);
		((ProgressBar) holder.getView(R.id.vote_option_bar)).setProgress(option.percent);
		// For example, percent 40 with selectCount 12 gives "40%（12票）".
		holder.setText(R.id.vote_option_count, option.percent + "%（" + option.selectCount + "票）");
		return holder.getConvertView();
	}
}
