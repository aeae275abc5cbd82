/*
 * Callback contract with one method, onScroll, taking two int values x and y.
 */
package com.handmark.pulltorefresh.library.view;

public interface OnScrollChangedCallback {
	public void onScroll(int x,int y);
}
