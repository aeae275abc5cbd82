/*
 * Base class for ordinary pages that also acts as the pull-to-refresh listener for paged lists,
 * with pull-down reloading page 1 and pull-up loading the next page. On each resume it compares
 * the cached login token with the one it saw last and calls onLoginChanged when they differ.
 * openBroadcast registers one GmallCusReciver that delivers to onCusRecive, and onDestroy
 * unregisters it.
 */
package cn.selmevex.mall.ui.base;

import android.content.Intent;
import android.widget.ListView;

import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.reciver.GmallCusReciver;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 普通页面基类，同时是分页列表的下拉/上拉监听：下拉从第1页重新加载，上拉加载下一页
 */
public abstract class BaseNormalActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
		GmallCusReciver.CusBroadcastListener {
	/**
	 * Created lazily by openBroadcast and released in onDestroy. It stays null on pages that never
	 * open the broadcast.
	 */
	private GmallCusReciver cusReciver;
	/**
	 * Token seen at the previous resume. It is null before the first resume.
	 */
	private String loginToken;

	@Override
	protected void onResume() {
		super.onResume();
		String token = InfCache.init(this).getToken();
		// Fires only when the earlier token was non-null and differs. For example, going from "a"
		// to null or to "b" calls onLoginChanged, but a null earlier token never does.
		if (loginToken != null && !loginToken.equals(token)) {
			onLoginChanged();
		}
		loginToken = token;
	}

	@Override
	protected void onDestroy() {
		if (cusReciver != null) {
			cusReciver.unRegister();
			cusReciver = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo = 1;
		// Old rows are cleared before page 1 loads, so the refreshed rows are not appended after
		// them.
		clearData();
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number is advanced before the load, so initData requests the next page. For
		// example, after page 2 it requests page 3.
		pageNo++;
		initData();
	}

	/**
	 * 开始接收GmallCusReciver的广播，由onCusRecive处理
	 */
	protected void openBroadcast() {
		// The null check keeps repeated calls from registering a second receiver.
		if (cusReciver == null) {
			cusReciver = new GmallCusReciver(this, this);
			cusReciver.register();
		}
	}

	@Override
	public void onCusRecive(Intent intent) {
	}

	/**
	 * 回到页面时登录的账号与上次不同
	 */
	public void onLoginChanged() {
	}
}
