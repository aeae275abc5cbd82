// Stand-in for the menu of one row of the baoyz SwipeMenuListView library, which no registry serves:
// the buttons the SwipeMenuCreator added, in order (their index is what the listener gets).
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	SwipeMenu() {
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
