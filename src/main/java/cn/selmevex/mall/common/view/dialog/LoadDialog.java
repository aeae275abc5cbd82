/*
 * Modal loading indicator with a spinning image, an optional message and an optional
 * self-dismissing countdown. show starts the rotation on the background view. The message comes
 * from a constructor (text or resource id) or from refreshMsg. showTime starts a one-second tick
 * on a handler that updates the label and dismisses at zero. Cancelling stops the animation and
 * clears the stored message, view, counter and context.
 */
package cn.selmevex.mall.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

public class LoadDialog extends Dialog {

	private Context context;

	private TextView msgView;

	private String dlgMsg;

	/**
	 * Remaining seconds, shared by showTime and every scheduled tick.
	 */
	private int times = 0;

	public LoadDialog(Context context) {
		super(context);
		this.context = context;
	}

	public LoadDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	public LoadDialog(Context context, int theme, int msg) {
		super(context, theme);
		this.context = context;
		// Resource id 0 means no message, so the layout's default text stays.
		if (msg == 0) {
			dlgMsg = "";
		}else{
			dlgMsg = context.getResources().getString(msg);
		}
	}

	public LoadDialog(Context context, int theme, String msg) {
		super(context, theme);
		this.context = context;
		dlgMsg = msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_layout);
		msgView = (TextView) findViewById(R.id.desc_view);
		showMsg();
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				View view = findViewById(R.id.load_bg_view);
				if(view !=null){
					view.clearAnimation();
				}
				dlgMsg = null;
				msgView  = null;
				times = 0;
				context = null;
			}
		});
	}

	public void refreshMsg(String msg) {
		dlgMsg = msg;
		showMsg();
	}

	private void showMsg() {
		if (!TextUtils.isEmpty(dlgMsg)) {
			// msgView is cleared on cancel, so the view is looked up again on demand.
			if (msgView == null) {
				msgView = (TextView) findViewById(R.id.desc_view);
			}
			msgView.setText(dlgMsg);
		}
	}
	
	public void showTime(int times) {
		this.times = times;
		TextView timeView = (TextView) findViewById(R.id.time_view);
		timeView.setText(times + "秒");
		verificatCode(timeView);
	}
	
	private void verificatCode(final TextView timeView) {
        // new Handler() binds to the calling thread's looper, so showTime must run on a looper
        // thread, normally the UI thread.
        Handler handler  = new Handler();
		handler.postDelayed(new Runnable() {
         	
			@Override
			public void run() {
				times--;
				// Each tick decrements first. For example, showTime(3) shows 3, then 2 and 1 a
				// second apart, and dismisses at the third tick. A start of 0 or less dismisses
				// after one second.
				if (times <= 0) {
					dismiss();
				}else {
					if (timeView != null) {
						timeView.setText(times + "秒");
						verificatCode(timeView);
					}
				}
			}
		}, 1000);
	}
	
	@Override
	public void show() {
		super.show();
		setCanceledOnTouchOutside(false);
		View view = findViewById(R.id.load_bg_view);
		if(view !=null){
			showAnimation((ImageView)view);
		}
	}
	
	public void showAnimation(ImageView imgView){
		Animation operatingAnim = AnimationUtils.loadAnimation(getContext(),R.anim.load_anim);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		if (operatingAnim != null) {
			imgView.startAnimation(operatingAnim);
		}
	}
}
