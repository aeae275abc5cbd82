/*
 * Supplies TextView rows for a wheel; subclasses provide only the text for each index. The adapter
 * builds centered, styled TextViews, reuses a convertView when it is a TextView, and keeps
 * registered observers in a DataSetObservable.
 */
package com.leo.base.view.wheel.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚轮适配器：每个条目是一个居中的TextView
 */
public abstract class WheelTextAdapter implements WheelViewAdapter {
	protected Context context;
	private DataSetObservable observable = new DataSetObservable();

	protected WheelTextAdapter(Context context) {
		this.context = context;
	}

	/** 条目文字 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// A convertView of any other type is ignored and a new TextView is made.
		TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView();
		view.setText(getItemText(index));
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// Empty rows are blank TextViews styled like real rows.
		return convertView != null ? convertView : newTextView();
	}

	private TextView newTextView() {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		// setTextSize(float) is in sp, but setPadding is in raw pixels, so the 8 does not scale
		// with density.
		view.setTextSize(18);
		view.setTextColor(Color.parseColor("#333333"));
		view.setPadding(0, 8, 0, 8);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
