// Replacement for com.baoyz.swipemenulistview.SwipeMenuCreator (SwipeMenuListView library, not served).
package com.baoyz.swipemenulistview;

/**
 * Fills the swipe menu of a row. Called once for every row view the list makes.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
