package cn.selmevex.mall.listener;

/**
 * 页面切换监听
 * 
 */
public interface OnPagerIndexListener {

	/**
	 * 选中改变
	 */
	public void onPagerIndex(int index);
}
