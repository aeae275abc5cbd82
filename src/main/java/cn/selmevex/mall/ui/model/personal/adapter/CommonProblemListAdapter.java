/*
 * Shows frequently asked questions, with each row pairing the question text and its answer. Both
 * texts are trimmed, and rows are recycled through a holder kept in the view tag.
 */
package cn.selmevex.mall.ui.model.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.http.resp.QuestAndAnswerResp;

import com.leo.base.adapter.LBaseAdapter;

import java.util.List;

/**
 * 常见问题列表
 */
public class CommonProblemListAdapter extends LBaseAdapter<QuestAndAnswerResp.QuestAndAnswer> {

    public CommonProblemListAdapter(Context ctx, List<QuestAndAnswerResp.QuestAndAnswer> list) {
        super(ctx, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup vg) {
        ViewHolder holder;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder();
            view = getInflater().inflate(R.layout.commons_list_item, null);
            holder.askView = (TextView) view.findViewById(R.id.ask_view);
            holder.answerView = (TextView) view.findViewById(R.id.answer_view);
            view.setTag(holder);
        }

        QuestAndAnswerResp.QuestAndAnswer p = (QuestAndAnswerResp.QuestAndAnswer) getItem(position);
        // Both texts are trimmed before display, so faqContent and answerContent must not be null.
        holder.askView.setText(p.faqContent.trim());
        // The answer view is set visible on every bind rather than relying on the layout's
        // default.
        holder.answerView.setVisibility(View.VISIBLE);
        holder.answerView.setText(p.answerContent.trim());

        return view;
    }

    /**
     * Caches a row's question and answer views in its tag.
     */
    static class ViewHolder {
        TextView askView;
        TextView answerView;
    }
}
