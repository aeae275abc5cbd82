/*
 * Goods list tab whose GoodsRoom request carries search type 1; loading and display come from
 * GoodsListFragment.
 */
package cn.selmevex.mall.ui.model.mall.fragment;

/**
 * 礼品列表：人气
 */
public class HotGoodsFragment extends GoodsListFragment {

	public static HotGoodsFragment newInstance() {
		return new HotGoodsFragment();
	}

	@Override
	protected int getSearchType() {
		return 1;
	}
}
