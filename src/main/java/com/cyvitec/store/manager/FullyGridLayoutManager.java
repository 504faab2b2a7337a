/*
 * Adds nothing to GridLayoutManager: the single constructor passes span count, orientation and
 * reverse flag straight through, and all measuring is inherited.
 */
package com.cyvitec.store.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 能放进ScrollView的网格。GridLayoutManager（support 28）自动测量：在ScrollView中高度不限时
 * 布局全部条目，高度等于全部行的高度之和，由外层ScrollView滚动。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
