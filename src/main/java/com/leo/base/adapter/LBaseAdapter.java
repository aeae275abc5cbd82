/*
 * Generic BaseAdapter whose items live in a ListHolder. Subclasses change data through
 * getAdapter() and then notify the adapter themselves, because the holder never does. Counts and
 * item lookups go through the holder, and a null list counts as empty.
 */
package com.leo.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.leo.base.entity.LMessage;
import com.leo.base.handler.ILHandlerCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，数据由getAdapter()返回的ListHolder管理；子类实现getView
 */
public abstract class LBaseAdapter<T> extends BaseAdapter implements ILHandlerCallback {
	private ListHolder<T> holder;
	private LayoutInflater inflater;

	public LBaseAdapter(Context context, List<T> list) {
		holder = new ListHolder<T>(context, list);
		inflater = LayoutInflater.from(context);
	}

	public ListHolder<T> getAdapter() {
		return holder;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	@Override
	public int getCount() {
		// A null list, for example after destroyList, reports zero rows instead of failing.
		return holder.getList() == null ? 0 : holder.getList().size();
	}

	@Override
	public Object getItem(int position) {
		return holder.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items before it are inserted or removed.
		return position;
	}

	@Override
	public void onResultSuccess(LMessage msg, int requestId) {
	}

	@Override
	public void onResultFail(LMessage msg, int requestId) {
	}

	/**
	 * 适配器的数据列表
	 */
	public static class ListHolder<T> {
		private Context context;
		private List<T> list;

		public ListHolder(Context context, List<T> list) {
			this.context = context;
			// Stores the caller's list reference as is, so later changes to that list show up in
			// the adapter.
			this.list = list;
		}

		public Context getContext() {
			return context;
		}

		public List<T> getList() {
			return list;
		}

		public void setList(List<T> list) {
			this.list = list;
		}

		public T getItem(int position) {
			// The list must be non-null and the position in range.
			return list.get(position);
		}

		public void addDataFirst(T data) {
			getOrCreateList().add(0, data);
		}

		public void addDataLast(T data) {
			getOrCreateList().add(data);
		}

		public void addDatasToFirst(List<T> datas) {
			getOrCreateList().addAll(0, datas);
		}

		public void addDatasToLast(List<T> datas) {
			getOrCreateList().addAll(datas);
		}

		public void delData(int position) {
			// Needs a non-null list; unlike the add methods, it does not create one.
			list.remove(position);
		}

		public void delData(T data) {
			// Removes only the first element equal to data, judged by equals.
			list.remove(data);
		}

		/**
		 * 丢弃数据列表，之后getList()为null，数量为0
		 */
		public void destroyList() {
			list = null;
		}

		/**
		 * Lazily creating the list lets the add methods work after destroyList or when the holder
		 * started with null.
		 */
		private List<T> getOrCreateList() {
			if (list == null) {
				list = new ArrayList<T>();
			}
			return list;
		}
	}
}
