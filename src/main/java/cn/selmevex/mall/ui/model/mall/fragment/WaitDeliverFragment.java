/*
 * Order tab whose list request sends status 1; refresh(Context) ignores its argument and reloads
 * from page 1.
 */
package cn.selmevex.mall.ui.model.mall.fragment;

import android.content.Context;

/**
 * 我的订单：待发货
 */
public class WaitDeliverFragment extends OrdersFragment {

	public static WaitDeliverFragment newInstance() {
		return new WaitDeliverFragment();
	}

	@Override
	protected int getStatus() {
		return 1;
	}

	public void refresh(Context ctx) {
		refresh();
	}
}
