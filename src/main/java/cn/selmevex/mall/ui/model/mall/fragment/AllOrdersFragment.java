/*
 * Order tab that requests all orders by passing status -1 to OrdersFragment.
 */
package cn.selmevex.mall.ui.model.mall.fragment;

/**
 * 我的订单：全部订单
 */
public class AllOrdersFragment extends OrdersFragment {

	public static AllOrdersFragment newInstance() {
		return new AllOrdersFragment();
	}

	@Override
	protected int getStatus() {
		return -1;
	}
}
