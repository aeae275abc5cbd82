package com.leo.base.view.wheel;

/**
 * Receives the index of the wheel item that was clicked.
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     *
     * @param wheel the wheel view whose state has changed
     * @param item  the item index
     */
    void onItemClicked(WheelView wheel, int item);
}
