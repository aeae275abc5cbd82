/*
 * Goods list tab whose GoodsRoom request carries search type 2; loading and display come from
 * GoodsListFragment.
 */
package cn.selmevex.mall.ui.model.mall.fragment;

/**
 * 礼品列表：最新
 */
public class NewGoodsFragment extends GoodsListFragment {

	public static NewGoodsFragment newInstance() {
		return new NewGoodsFragment();
	}

	@Override
	protected int getSearchType() {
		return 2;
	}
}
