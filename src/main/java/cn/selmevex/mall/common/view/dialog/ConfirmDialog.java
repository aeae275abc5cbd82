/*
 * Two-button confirmation dialog. The caller supplies a message, a listener and an integer code,
 * and may override the button labels. Tapping either button passes the same code back through
 * onSubmit or onCancel, then the dialog dismisses itself.
 */
package cn.selmevex.mall.common.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

public class ConfirmDialog extends AlertDialog {
	private ConfirmListener callback;
	private String msg;
	private String cancelTxt;
	private String subTxt;
	/**
	 * Passed unchanged to both listener methods, so one listener can tell apart several dialogs or
	 * operations.
	 */
	private int backCode;

	public ConfirmDialog(Context context, ConfirmListener callback, String msg, int backCode) {
		super(context);
		this.callback = callback;
		this.msg = msg;
		this.backCode = backCode;
	}

	@Override
	public void show() {
		super.show();
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_reminder_dialog);
		TextView msgView =  (TextView) findViewById(R.id.desc_view);
		msgView.setText(msg);
		TextView cancelView =  (TextView) findViewById(R.id.left_view);
		// Labels are read only in onCreate, so setCancelTxt and setSubTxt must be called before
		// the first show. A null or empty label keeps the layout's default text.
		if (!TextUtils.isEmpty(cancelTxt)) {
			cancelView.setText(cancelTxt);
		}
		cancelView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The callback must be non-null. It is invoked before dismiss, so it still sees
				// the dialog open.
				callback.onCancel(backCode);
				dismiss();
			}
		});
		TextView subView =  (TextView) findViewById(R.id.right_view);
		if (!TextUtils.isEmpty(subTxt)) {
			subView.setText(subTxt);
		}
		subView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.onSubmit(backCode);
				dismiss();
			}
		});
	}

	public String getCancelTxt() {
		return cancelTxt;
	}

	public void setCancelTxt(String cancelTxt) {
		this.cancelTxt = cancelTxt;
	}

	public String getSubTxt() {
		return subTxt;
	}

	public void setSubTxt(String subTxt) {
		this.subTxt = subTxt;
	}

	public interface ConfirmListener {
		public void onSubmit(int backCode);
		public void onCancel(int backCode);
	}

}
