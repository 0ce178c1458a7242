/*
 * Defines a single-method callback that receives an integer over-scroll distance.
 */
package com.renrotix.app.view.MyRecyclerView.listener;

public interface OverScrollListener {
    void overScrollBy(int distance);

}
