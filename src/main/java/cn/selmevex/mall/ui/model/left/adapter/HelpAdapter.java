package cn.selmevex.mall.ui.model.left.adapter;

import android.content.Context;

import cn.selmevex.mall.http.resp.QuestAndAnswerResp;
import cn.selmevex.mall.ui.model.personal.adapter.CommonProblemListAdapter;

import java.util.List;

/**
 * 帮助列表（问题与回答，同常见问题列表）
 */
public class HelpAdapter extends CommonProblemListAdapter {

	public HelpAdapter(Context ctx, List<QuestAndAnswerResp.QuestAndAnswer> list) {
		super(ctx, list);
	}
}
