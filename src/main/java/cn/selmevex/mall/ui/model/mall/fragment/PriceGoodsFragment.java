/*
 * Goods list tab whose GoodsRoom request carries search type 3; loading and display come from
 * GoodsListFragment.
 */
package cn.selmevex.mall.ui.model.mall.fragment;

/**
 * 礼品列表：价格（猫粮从少到多）
 */
public class PriceGoodsFragment extends GoodsListFragment {

	public static PriceGoodsFragment newInstance() {
		return new PriceGoodsFragment();
	}

	@Override
	protected int getSearchType() {
		return 3;
	}
}
