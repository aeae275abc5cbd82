// Stand-in for the baoyz SwipeMenuListView library's menu factory, which no registry serves: asked
// once for each new row to fill that row's menu.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
