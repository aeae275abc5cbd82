/*
 * Notice dialog showing a string-resource message with a close icon. An optional countdown updates
 * a seconds label once a second and dismisses at zero. showTime looks up that label in the created
 * layout, so it must be called after show.
 */
package cn.selmevex.mall.common.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;

public class UpdateAccoutDialog extends AlertDialog {

	/**
	 * String resource id handed to setText, not literal text.
	 */
	private int msg;
	private int times = 0;

	public UpdateAccoutDialog(Context context, int msg) {
		super(context);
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
		setContentView(R.layout.update_accout_dialog);
		TextView msgView =  (TextView) findViewById(R.id.desc_view);
		msgView.setText(msg);
		ImageView deleteView =  (ImageView) findViewById(R.id.delete_view);
		deleteView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	public void showTime(int times) {
		this.times = times;
		TextView timeView = (TextView) findViewById(R.id.seconds_view);
		timeView.setText(times + "秒后返回首页");
		verificatCode(timeView);
	}
	
	private void verificatCode(final TextView timeView) {
        Handler handler  = new Handler();
		handler.postDelayed(new Runnable() {
         	
			@Override
			public void run() {
				// Decrements before checking. For example, showTime(2) shows 2, then 1, and
				// dismisses after two seconds.
				times--;
				if (times <= 0) {
					dismiss();
				}else {
					if (timeView != null) {
						timeView.setText(times + "秒后返回首页");
						verificatCode(timeView);
					}
				}
			}
		}, 1000);
	}
}
