/*
 * Base adapter for list rows. Its getView returns the given convertView unchanged, so each
 * subclass overrides getView to inflate or reuse a row and bind it.
 */
package cn.selmevex.mall.ui.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.leo.base.adapter.LBaseAdapter;

import java.util.List;

/**
 * 适配器基类：子类填好convertView后返回super.getView(...)
 */
public class BaseAdapter<T> extends LBaseAdapter<T> {

	public BaseAdapter(Context context, List<T> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns whatever was passed in, which is null for a first-time row, so a subclass that
		// relies on this must have filled convertView first.
		return convertView;
	}
}
