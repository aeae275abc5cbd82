/*
 * Base class for the app's fragments. It keeps a request handler and a page number for subclasses,
 * and one loading dialog that is shown on demand and always dismissed in onDestroy. Its
 * handleLayout swaps the root view between data, empty and error layouts, and a reload from the
 * error layout calls initData(true).
 */
package cn.selmevex.mall.ui.base;

import android.view.View;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.view.ViewUtil;
import cn.selmevex.mall.common.view.dialog.LoadDialog;
import cn.selmevex.mall.http.base.MHandler;

import com.leo.base.activity.fragment.LFragment;

/**
 * 应用Fragment基类：请求handler、加载框、数据/空/错误布局切换
 */
public abstract class BaseFragment extends LFragment {
	protected MHandler handler;
	protected int pageNo = 1;
	/**
	 * 子类可缓存自己的根视图
	 */
	protected View mView;

	private LoadDialog loadDialog;

	@Override
	public void onDestroy() {
		// Dismisses the dialog before super.onDestroy, so it is not left attached to the activity.
		dismissProgressDialog();
		super.onDestroy();
	}

	protected String getCls() {
		return getClass().getSimpleName();
	}

	public void showProgressDialog(String msg) {
		// No dialog is created without a live activity, or while one is already showing. A second
		// call during loading keeps the first message; for example, "Loading" stays when "Saving"
		// is requested.
		if (mActivity == null || mActivity.isFinishing() || (loadDialog != null && loadDialog.isShowing())) {
			return;
		}
		loadDialog = new LoadDialog(mActivity, R.style.LoadDialog, msg);
		loadDialog.show();
	}

	public void dismissProgressDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		// Cleared even if the dialog was not showing, so the next showProgressDialog always builds
		// a fresh one.
		loadDialog = null;
	}

	/**
	 * 同BaseActivity.handleLayout，作用于本Fragment的根视图
	 */
	protected void handleLayout(int what, String desc) {
		// isEmpty() chooses between the empty and the data layout, and a reload restarts loading
		// through initData(true).
		ViewUtil.handleLayout(mActivity, getView(), what, desc, isEmpty(), new ViewUtil.ReloadListener() {
			@Override
			public void onReload() {
				initData(true);
			}
		});
	}
}
