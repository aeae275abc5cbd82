/*
 * Order tab whose list request sends status 20; loading, paging and display come from
 * OrdersFragment.
 */
package cn.selmevex.mall.ui.model.mall.fragment;

/**
 * 我的订单：交易关闭
 */
public class ClosedOrdersFragment extends OrdersFragment {

	public static ClosedOrdersFragment newInstance() {
		return new ClosedOrdersFragment();
	}

	@Override
	protected int getStatus() {
		return 20;
	}
}
