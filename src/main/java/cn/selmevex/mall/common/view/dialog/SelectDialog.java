/*
 * Screen-wide action sheet that lists the strings given to setItems as tappable rows. A tap
 * reports the chosen index together with the caller's request code. Rows are built once in
 * onCreate, so items must be set before the first show. show stretches the window to the full
 * screen width.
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

public class SelectDialog extends AlertDialog {

	private Context context;
	private SelectListener callback;
	private String[] items;
	private int backCode;// 对应某个操作的请求码，用来区分操作

	public SelectDialog(Context context, SelectListener callback, int backCode) {
		super(context);
		this.context = context;
		this.callback = callback;
		this.backCode = backCode;
	}

	public void setItems(String[] items) {
		this.items = items;
	}

	@Override
	public void show() {
		super.show();
		int width = ScreenUtils.getScreenWidth(context);
		getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_dialog);
		LinearLayout layout = (LinearLayout) findViewById(R.id.item_layout);
		LayoutInflater inflate = LayoutInflater.from(context);
		// A null or empty array leaves the list empty.
		if (items != null && items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				String item = items[i];
				View view = inflate.inflate(R.layout.select_dialog_item,null);
				 TextView itemTxt = (TextView) view.findViewById(R.id.item_txt);
				itemTxt.setText(item);
				// The first row gets the top background. The last row loses its divider and gets
				// the bottom background, and the rows between get the middle one. With a single
				// item only the first-row branch runs, so its divider stays visible.
				if(i == 0){
					itemTxt.setBackgroundResource(R.drawable.selector_item_color);
				}else if((i+1) == items.length){
					view.findViewById(R.id.items_line).setVisibility(View.GONE);
					itemTxt.setBackgroundResource(R.drawable.selector_item_bottom_color);
				}else{
					itemTxt.setBackgroundResource(R.drawable.selector_item_other_color);
				}
				setClick(view, backCode, i);
				layout.addView(view);
			}
		}
	}
	
	private void setClick(View view, final int backCode, final int position) {
		View itemTxt = view.findViewById(R.id.item_txt);
		itemTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no listener a tap does nothing and the dialog stays open.
				if(callback != null){
					callback.onSelect(backCode, position);	
					dismiss();
				}
			}
		});
	}

	public interface SelectListener {
		public void onSelect(int backCode, int position);
	}
}
