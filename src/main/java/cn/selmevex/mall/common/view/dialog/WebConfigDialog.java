/*
 * Titled dialog with a close icon and two buttons, all reporting to one listener: 0 for close or
 * cancel, 1 for the left button, 2 for the right. Button labels can be overridden before the first
 * show, since onCreate applies them.
 */
package cn.selmevex.mall.common.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

public class WebConfigDialog extends AlertDialog {
	private ConfirmListener callback;
	private String msg;
	private String title;
	private String leftTxt;
	private String rightTxt;

	public WebConfigDialog(Context context, ConfirmListener callback, String title, String msg) {
		super(context);
		this.callback = callback;
		this.title = title;
		this.msg = msg;
	}

	@Override
	public void show() {
		super.show();
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_config_dialog_layout);
		TextView msgView =  (TextView) findViewById(R.id.desc_view);
		msgView.setText(msg);
		TextView titleView =  (TextView) findViewById(R.id.title_view);
		titleView.setText(title);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling with the back key reports 0. Outside taps are already ruled out in
				// show.
				callback.onConfirmResult(0);
			}
		});
		ImageView deleteView =  (ImageView) findViewById(R.id.delete_view);
		deleteView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// dismiss does not fire the cancel listener, so 0 is reported once here.
				dismiss();
				callback.onConfirmResult(0);
			}
		});
		TextView leftBtn =  (TextView) findViewById(R.id.left_view);
		// A null or empty label keeps the layout's own text.
		if (!TextUtils.isEmpty(leftTxt)) {
			leftBtn.setText(leftTxt);
		}
		leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, and callback must be non-null for every
				// handler.
				callback.onConfirmResult(1);
				dismiss();
			}
		});
		TextView rightBtn =  (TextView) findViewById(R.id.right_view);
		if (!TextUtils.isEmpty(rightTxt)) {
			rightBtn.setText(rightTxt);
		}
		rightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callback.onConfirmResult(2);
				dismiss();
			}
		});
	}
	
	public String getLeftTxt() {
		return leftTxt;
	}

	public void setLeftTxt(String leftTxt) {
		this.leftTxt = leftTxt;
	}

	public String getRightTxt() {
		return rightTxt;
	}

	public void setRightTxt(String rightTxt) {
		this.rightTxt = rightTxt;
	}


	public interface ConfirmListener {
		public void onConfirmResult(int backCode);
	}

}
