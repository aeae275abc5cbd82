/*
 * Base for the app's screens, built on LActivity. It fills in base hooks such as toLogin and the
 * title bar button handlers, owns the single progress dialog that HttpRequest shows, and hands
 * empty and error layout switching to ViewUtil. Subclasses override setCls, back and
 * onRightClickListener as needed.
 */
package cn.selmevex.mall.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.view.ViewUtil;
import cn.selmevex.mall.common.view.dialog.LoadDialog;
import cn.selmevex.mall.http.base.MHandler;

import com.leo.base.activity.LActivity;
import com.leo.base.widget.T;
import com.leo.base.widget.TitleBar;

/**
 * 应用Activity基类：请求handler、加载框、数据/空/错误布局切换、标题栏左右按钮、登录检查
 */
public abstract class BaseActivity extends LActivity {
	/**
	 * Both context fields refer to this activity.
	 */
	protected Context mContext = this;
	protected Context ctx = this;
	protected MHandler handler;
	/**
	 * 页面名，setCls()中设置
	 */
	protected String clsName;
	protected int pageNo = 1;
	/**
	 * 在init中设为true时，未登录会先跳转登录页
	 */
	protected boolean isNeedLogin = false;
	protected boolean isNeedMobile = false;

	private LoadDialog loadDialog;
	private TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setCls runs before super.onCreate, so clsName is already set while the base class
		// creates the page.
		setCls();
		super.onCreate(savedInstanceState);
	}

	/**
	 * setContentView之后为标题栏左右按钮设置点击
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// Drops the cached wrapper so that getTitleBar wraps the newly inflated title bar.
		titleBar = null;
		// Layouts without these ids simply get no click handlers.
		View left = findViewById(R.id.title_bar_left);
		if (left != null) {
			left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onLeftClickListener();
				}
			});
		}
		View right = findViewById(R.id.title_bar_right);
		if (right != null) {
			right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRightClickListener();
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the window goes away, so it is not left attached to a
		// destroyed activity.
		dismissProgressDialog();
		super.onDestroy();
	}

	/**
	 * 未登录时带上当前页的extras和action（"action"，没有action时带上其component："component"）跳转登录页并关闭当前页，登录后由登录页打开
	 */
	@Override
	protected boolean toLogin() {
		if (isNeedLogin && !InfCache.init(this).isLogin()) {
			Bundle bundle = getIntent().getExtras();
			// getExtras returns null when the intent has no extras, so an empty bundle is used
			// instead.
			if (bundle == null) {
				bundle = new Bundle();
			}
			bundle.putString("action", getIntent().getAction());
			// component holds a value only when there is no action; otherwise the key is stored as
			// null.
			bundle.putParcelable("component", getIntent().getAction() == null ? getIntent().getComponent() : null);
			T.ss(R.string.need_login);
			Intent intent = new Intent("activity.mall.loginactivity");
			intent.putExtras(bundle);
			startActivity(intent);
			// The current page closes, and returning true tells the caller that the redirect
			// happened.
			finish();
			return true;
		}
		return false;
	}

	public String getCls() {
		return clsName;
	}

	public void setCls() {
	}

	public void back() {
		finish();
	}

	/**
	 * 密码传输前的转换（MallApplication.encryptPassword）
	 */
	protected String encryptPassword(String pwd) {
		return MallApplication.get().encryptPassword(pwd);
	}

	public void onLeftClickListener() {
		back();
	}

	public void onRightClickListener() {
	}

	public TitleBar getTitleBar() {
		if (titleBar == null) {
			titleBar = new TitleBar(findViewById(R.id.title_bar));
		}
		return titleBar;
	}

	public void showProgressDialog(String msg) {
		// At most one dialog at a time: a call while one is showing is ignored, and a finishing
		// activity gets none.
		if (isFinishing() || (loadDialog != null && loadDialog.isShowing())) {
			return;
		}
		loadDialog = new LoadDialog(this, R.style.LoadDialog, msg);
		loadDialog.show();
	}

	public void dismissProgressDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		// Resetting the field makes the next show call create a new dialog.
		loadDialog = null;
	}

	/**
	 * what为0时：没有数据显示空视图，有数据且之前显示过空/错误视图则恢复内容；
	 * 否则显示错误视图，点击重新initData
	 */
	protected void handleLayout(int what, String desc) {
		// The first child of the content frame is the layout set by setContentView.
		View content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		// isEmpty and initData come from the base class; the reload listener runs initData again
		// when tapped.
		ViewUtil.handleLayout(this, content, what, desc, isEmpty(), new ViewUtil.ReloadListener() {
			@Override
			public void onReload() {
				initData();
			}
		});
	}
}
