/*
 * Contract for a view that accepts an OnScrollChangedCallback through a setter.
 */
package com.handmark.pulltorefresh.library.view;

public interface ObservableScrollable {
	public void setOnScrollChangedCallback(OnScrollChangedCallback callback);
}
