/*
 * Dialog that lists one row for each string in items. onCreate inflates a row for each item into
 * item_layout, and clicking a row dismisses the dialog, then passes the mode given at construction
 * and the row's index to the listener. show stretches the window to the screen width.
 */
package cn.selmevex.mall.common.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

import com.leo.base.util.ScreenUtils;

/**
 * 菜单对话框：点击第which项时回调onMenuItemClick(mode, which)
 */
public class MenuDialog extends AlertDialog {

	private Context context;
	private OnMenuItemClickListener listener;
	private String[] items;
	private int mode;// 菜单类别，原样回传

	public MenuDialog(Context context, OnMenuItemClickListener listener, int mode) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.mode = mode;
	}

	/**
	 * Rows are built in onCreate, which runs on the first show, so items must be set before that;
	 * later calls do not rebuild the rows.
	 */
	public void setItems(String[] items) {
		this.items = items;
	}

	@Override
	public void show() {
		super.show();
		// Applied after super.show, so the shown window takes the full screen width and wraps its
		// height.
		getWindow().setLayout(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_dialog);
		LinearLayout layout = (LinearLayout) findViewById(R.id.item_layout);
		// With no items, the dialog shows its base layout with no rows.
		if (items == null) {
			return;
		}
		for (int i = 0; i < items.length; i++) {
			View view = LayoutInflater.from(context).inflate(R.layout.select_dialog_item, null);
			TextView itemTxt = (TextView) view.findViewById(R.id.item_txt);
			itemTxt.setText(items[i]);
			// A final copy for each row, so every listener keeps its own index.
			final int which = i;
			itemTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissed before the callback, so the listener runs with this dialog already
					// closing.
					dismiss();
					if (listener != null) {
						listener.onMenuItemClick(mode, which);
					}
				}
			});
			layout.addView(view);
		}
	}

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int mode, int which);
	}
}
