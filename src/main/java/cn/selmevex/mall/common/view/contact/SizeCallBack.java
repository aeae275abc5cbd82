/*
 * Callback through which a view reports measured sizes and a finished layout pass.
 */
package cn.selmevex.mall.common.view.contact;

public interface SizeCallBack {
	public void getViewSize(int subViewMarginTop, int subViewWidh, int viewWidth, int[]args);
	public void onGlobalLayout();
}
