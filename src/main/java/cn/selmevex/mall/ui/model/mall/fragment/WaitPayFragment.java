/*
 * Order tab whose request sends status 0, the status OrdersFragment opens on the confirm page;
 * refresh(Context) ignores the context.
 */
package cn.selmevex.mall.ui.model.mall.fragment;

import android.content.Context;

/**
 * 我的订单：待支付
 */
public class WaitPayFragment extends OrdersFragment {

	public static WaitPayFragment newInstance() {
		return new WaitPayFragment();
	}

	@Override
	protected int getStatus() {
		return 0;
	}

	public void refresh(Context ctx) {
		refresh();
	}
}
