/*
 * Base for the search adapters that gives callers one Data helper per adapter. Data edits the list
 * held by the LBaseAdapter through getAdapter(), clearing, replacing or appending items.
 */
package cn.selmevex.mall.ui.model.search.adapter;

import android.content.Context;

import com.leo.base.adapter.LBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索列表适配器基类：getData()返回数据列表的操作对象
 */
public abstract class ListDataAdapter<T> extends LBaseAdapter<T> {

	private final Data<T> data = new Data<T>(this);

	public ListDataAdapter(Context context, List<T> list) {
		super(context, list);
	}

	public Data<T> getData() {
		return data;
	}

	/**
	 * 适配器数据：清空、替换、追加
	 */
	public static class Data<T> {
		private final LBaseAdapter<T> adapter;

		Data(LBaseAdapter<T> adapter) {
			this.adapter = adapter;
		}

		public void clear() {
			// Clearing skips a null list instead of throwing.
			if (adapter.getAdapter().getList() != null) {
				adapter.getAdapter().getList().clear();
			}
		}

		/**
		 * 以items替换当前数据（items可以就是当前列表）
		 */
		public void setItems(List<T> items) {
			adapter.getAdapter().setList(items);
		}

		public void addItems(List<T> items) {
			// Appending to a null list first installs an empty ArrayList, so addDatasToLast has a
			// list to add to.
			if (adapter.getAdapter().getList() == null) {
				adapter.getAdapter().setList(new ArrayList<T>());
			}
			adapter.getAdapter().addDatasToLast(items);
		}
	}
}
