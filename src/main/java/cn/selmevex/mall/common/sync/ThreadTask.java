/*
 * Runs doInBackground on a new thread, then posts runComplete, or runError if it threw, to the
 * Handler made at construction. The task must therefore be built on a thread with a Looper, and
 * both callbacks run on that thread.
 */
package cn.selmevex.mall.common.sync;

import android.os.Handler;

public abstract class ThreadTask {

	private Handler handler = new Handler();

	public void execute() {

		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					doInBackground();
					handler.post(new Runnable() {
						@Override
						public void run() {
							runComplete();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							runError();
						}
					});
				}
			}
		}.start();

	}
	
	
	abstract public void doInBackground();
	abstract public void runComplete();
	abstract public void runError();
	
}
