/*
 * Order tab whose list request sends status 2; refresh(Context) ignores its argument and reloads
 * from page 1.
 */
package cn.selmevex.mall.ui.model.mall.fragment;

import android.content.Context;

/**
 * 我的订单：交易成功
 */
public class SuccessOrdersFragment extends OrdersFragment {

	public static SuccessOrdersFragment newInstance() {
		return new SuccessOrdersFragment();
	}

	@Override
	protected int getStatus() {
		return 2;
	}

	public void refresh(Context ctx) {
		refresh();
	}
}
