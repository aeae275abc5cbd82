/*
 * App update prompt that downloads, tracks and installs a new version. The constructor builds the
 * apk name from the app name and version name and registers a broadcast receiver. The download
 * button queues a task in the shared pool under a fixed key. Broadcasts carrying that key drive
 * the progress bar and swap the right button between download, stop and install listeners.
 * Dismissing cancels the task, then either reports completion or exits the app depending on
 * isForce. It also unregisters the receiver and clears references.
 */
package cn.selmevex.mall.common.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cons.Cons;
import cn.selmevex.mall.common.queue.Pool;
import cn.selmevex.mall.common.queue.Task;
import cn.selmevex.mall.http.resp.VersionResp;
import cn.selmevex.mall.reciver.GmallAppReciver;
import cn.selmevex.mall.ui.base.MallApplication;

import com.leo.base.util.PackageUtils;
import com.leo.base.util.SDCardUtils;
import com.leo.base.util.StringUtils;
import com.leo.base.widget.T;

public class UpgradeDialog extends AlertDialog implements View.OnClickListener, GmallAppReciver.AppBroadcastListener{
	private TextView rightView;
	private ProgressBar barView;
	private TextView progressView;
	private VersionResp version;
	private Context ctx;
	private UpgradeCallback callback;
	private String appName;
	private GmallAppReciver reciver;
	
	public UpgradeDialog(Context ctx, VersionResp version, UpgradeCallback callback) {
		super(ctx);
		this.ctx = ctx;
		this.version = version;
		this.callback = callback;
		// App name, "_" and version name. This is used both for the queued task's file name and
		// for the install path, so the two always match.
		appName = ctx.getResources().getString(com.leo.base.R.string.app_name)+  "_" + version.versionName;
		// Registered at construction, not on show, and released only by the dismiss listener.
		reciver = new GmallAppReciver(ctx, this);
		reciver.register();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade_dialog_layout);
		showContent(version.versionText);
		TextView tipView = (TextView) findViewById(R.id.version_tip);
		tipView.setText("发现新版本"+version.versionName);
		findViewById(R.id.left_view).setOnClickListener(this);
		barView = (ProgressBar) findViewById(R.id.upgrade_progress_view);
		progressView = (TextView) findViewById(R.id.progress_view);
		rightView =  (TextView) findViewById(R.id.right_view);
		rightView.setOnClickListener(downListener);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_view:// 左边按钮
			dismiss();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void show() {
		super.show();
		// Back and outside taps cannot close it. The dismiss listener is attached here, so it
		// covers dismissals after show.
		setCancelable(false);
		setOnDismissListener(dismissListener);
	}


	private void showContent(String present) {
		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content_layout);
	    contentLayout.removeAllViews();
	    // Notes are separated by "##" and blank segments are skipped. A non-blank first segment
	    // hides its bullet, and so does a non-blank last one unless the text ends with "##". For
	    // example, "a##b##c" shows a and c without bullets and b with one. "a##b##" splits to a
	    // and b, and b keeps its bullet.
	    String[] desc = present.split("##");
	    for (int i = 0; i < desc.length; i++) {
	      View v = LayoutInflater.from(ctx).inflate(R.layout.upgrate_content_item_layout, null);
	      TextView content = (TextView) v.findViewById(R.id.content_view);
	      content.setText(desc[i]);
	      if ((i == 0) && (!StringUtils.isBlank(desc[0]))) {
	        v.findViewById(R.id.point_view).setVisibility(View.GONE);
	      }
	      if ((!present.endsWith("##")) && (i == desc.length - 1) && (!StringUtils.isBlank(desc[(desc.length - 1)]))) {
	        v.findViewById(R.id.point_view).setVisibility(View.GONE);
	      }
	      if (!StringUtils.isBlank(desc[i])) {
	        contentLayout.addView(v);
	      }
	    }
	}

	View.OnClickListener downListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The button switches to the stop listener before the task is queued, so a second tap
			// cancels rather than queuing another task.
			rightView.setText("停止下载");
			rightView.setOnClickListener(stopListener);
			findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
			Task newTask = new Task(ctx, appName+".apk", version.downPath, "23ANT17ST67LYZOPEF");
			Pool.instance(ctx).addTask(newTask);
		}
	};
	
	View.OnClickListener installListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// SD path plus the app cache folder plus the same apk name the task was given.
			String filePath = SDCardUtils.getSdPath(ctx) + Cons.Config.APP_CACHE  + appName+".apk";
			PackageUtils.installNormal(ctx, filePath);
		}
	};
	
	View.OnClickListener stopListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the label changes here. The button's listener changes again when a matching
			// broadcast arrives.
			Pool.instance(ctx).cancelTask("23ANT17ST67LYZOPEF", true, false);
			rightView.setText("停止中");
		}
	};
	
	DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
		
		@Override
		public void onDismiss(DialogInterface dialog) {
			Pool.instance(ctx).cancelTask("23ANT17ST67LYZOPEF", false, true);
			// isForce 0 hands control back to the caller. Any other value exits the application.
			if(version.isForce == 0){
				if(callback != null){// 不强制更新
					callback.onUpgradeComplete();
				}
			}else{
				MallApplication.get().exit(false);
			}
			version = null;
			callback = null;
			if(reciver != null){
				reciver.unRegister();
				reciver = null;
			}
			rightView = null;
			barView = null;
			progressView = null;
			appName = null;
			ctx = null;
		}
	};

	@Override
	public void onAppReciver(Intent intent) {
		// Only broadcasts whose key extra equals the task key are handled. Code 1001 moves the bar
		// and percentage, 1002 switches the button to install and hides progress, 1004 shows an
		// error and resets to download, and 1005 offers to continue the download.
		if (intent != null) {
			String appKey = intent.getStringExtra("key");
			if ("23ANT17ST67LYZOPEF".equals(appKey)) {
				int key = intent.getIntExtra("broadcast", 0);
				switch (key) {
				case 1001: 
					// A missing extra counts as 0. The value is shown as a percent, e.g. 42 gives
					// "42%".
					int progress = intent.getIntExtra("progress", 0);
					barView.setProgress(progress);
					progressView.setText(progress + "%");
					break;
				case 1002: 
					rightView.setText("安装");
					rightView.setOnClickListener(installListener);
					findViewById(R.id.progress_layout).setVisibility(View.GONE);
					break;
				case 1004: 
					T.ss("版本更新失败");
					findViewById(R.id.progress_layout).setVisibility(View.GONE);
					rightView.setText("下载");
					rightView.setOnClickListener(downListener);
					break;
				case 1005: 
					rightView.setText("继续下载");
					rightView.setOnClickListener(downListener);
					break;
				default:
					break;
				}
			}
		}
	}
	
	public interface UpgradeCallback {
		public void onUpgradeComplete();
	}
}
