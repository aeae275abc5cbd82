/*
 * Lists the job names from the jobNames array with icons from JobIcons.ICONS at the same index. It
 * also tracks one selected id.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.selmevex.llmao.activity.R;

import com.ixdera.common.constant.JobIcons;
import com.leo.base.adapter.LBaseAdapter;
import com.leo.base.adapter.LViewHolder;

import java.util.Arrays;

/**
 * 职业列表：图标、名称（jobNames）和选中标记；职业id是序号加1，0为未选
 */
public class JobListAdapter extends LBaseAdapter<String> {
	/**
	 * Stays 0 until setSelectedId is called.
	 */
	private int selectedId;

	public JobListAdapter(Context ctx) {
		super(ctx, Arrays.asList(ctx.getResources().getStringArray(R.array.jobNames)));
	}

	public int getSelectedId() {
		return selectedId;
	}

	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
	}

	/**
	 * Needs selectedId of at least 1, since 0 would index -1. Example: id 3 returns the third
	 * name.
	 */
	public String getSelectedName() {
		return getAdapter().getItem(selectedId - 1);
	}

	public int getSelectedIcon() {
		return JobIcons.ICONS[selectedId - 1];
	}

	@Override
	public View getView(int position, View view, ViewGroup vg) {
		LViewHolder holder = LViewHolder.getViewHolder(getAdapter().getContext(), R.layout.job_list_item, position, view, vg);
		// ICONS must hold at least as many entries as jobNames, because every row position indexes
		// it.
		holder.getView(R.id.job_icon_view).setBackgroundResource(JobIcons.ICONS[position]);
		holder.setText(R.id.job_name_view, getAdapter().getItem(position));
		// Row 0 shows the check when selectedId is 1.
		holder.getView(R.id.job_check_view).setVisibility(position + 1 == selectedId ? View.VISIBLE : View.INVISIBLE);
		return holder.getConvertView();
	}
}
