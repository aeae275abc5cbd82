package cn.selmevex.mall.ui.base;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 普通页面基类，同时是分页列表的下拉/上拉监听：下拉从第1页重新加载，上拉加载下一页
 */
public abstract class BaseNormalActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo = 1;
		clearData();
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo++;
		initData();
	}
}
