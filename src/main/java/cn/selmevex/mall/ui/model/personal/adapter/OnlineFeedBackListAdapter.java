/*
 * Shows an online question-and-answer thread. Each row shows its question and answer blocks only
 * when they have text, next to the current user's cached head icon. Rows are inflated on demand,
 * and a holder is built whenever the view has none in its tag. Tapping the answer text on any row
 * except the first sends a logged-out user to the login screen and finishes the hosting activity.
 */
package cn.selmevex.mall.ui.model.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.http.resp.FeedbackResp;

import com.leo.base.adapter.LBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;

import java.util.List;

/**
 * 在线问答
 */
public class OnlineFeedBackListAdapter extends LBaseAdapter<FeedbackResp.Feed> {

    public OnlineFeedBackListAdapter(Context ctx, List<FeedbackResp.Feed> list) {
        super(ctx, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup vg) {
        ViewHolder holder;
        // The holder check is separate from inflation, so a reused view without a tag still gets a
        // holder built.
        if (view == null) {
            view = getInflater().inflate(R.layout.online_feed_list_item, null);
        }
        holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.askView = (TextView) view.findViewById(R.id.ask_view);
            holder.answerView = (TextView) view.findViewById(R.id.answer_view);
            holder.questionLayout = (LinearLayout) view.findViewById(R.id.question_layout);
            holder.answerLayout = (LinearLayout) view.findViewById(R.id.answer_layout);
            holder.iconView = (ImageView) view.findViewById(R.id.icon_view);
            view.setTag(holder);
        }


        FeedbackResp.Feed onlineFeedVO = (FeedbackResp.Feed) getItem(position);

        // An empty or null ask text hides the whole question block; otherwise the text is set and
        // the block is made visible again, since a recycled row may have hidden it.
        if (TextUtils.isEmpty(onlineFeedVO.askContent)) {
            holder.questionLayout.setVisibility(View.GONE);
        } else {
            holder.askView.setText(onlineFeedVO.askContent);
            holder.questionLayout.setVisibility(View.VISIBLE);
        }

        // The same rule applies to the answer block.
        if (TextUtils.isEmpty(onlineFeedVO.answerContent)) {
            holder.answerLayout.setVisibility(View.GONE);
        } else {
            holder.answerView.setText(onlineFeedVO.answerContent);
            holder.answerLayout.setVisibility(View.VISIBLE);
        }

        // The head icon comes from the user's cached info, not from the feed item, so every row
        // shows the same image.
        InfCache icache = InfCache.init(this.getAdapter().getContext());
        ImageLoader.getInstance().displayImage(icache.getHeadIcon(), holder.iconView, ImageOptionsUtil.getOptions(R.drawable.person_head_defult));
        // The row position is stored on the answer view, so the click handler, created fresh on
        // each bind, reads the position of the item now shown rather than the one the view was
        // first built for.
        holder.answerView.setTag(position);

        holder.answerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pointNo = (Integer) v.getTag();
                // Taps on the first row's answer are ignored; on other rows, nothing happens while
                // the user is logged in.
                if (pointNo != 0) {
                    // This context is cast to Activity below, so the adapter must be built with an
                    // Activity context.
                    Context ctx = OnlineFeedBackListAdapter.this.getAdapter().getContext();
                    if (!InfCache.init(ctx).isLogin()) {
                        // The login screen is opened through an implicit action string, and the
                        // current screen is finished right after starting it.
                        Intent intent = new Intent("activity.mall.loginactivity");
                        ctx.startActivity(intent);
                        ((Activity) ctx).finish();
                    }
                }
            }
        });

        return view;
    }

    /**
     * Caches the row's two text views, their enclosing layouts and the icon view.
     */
    static class ViewHolder {
        TextView askView;
        LinearLayout questionLayout;
        TextView answerView;
        LinearLayout answerLayout;
        ImageView iconView;
    }
}
