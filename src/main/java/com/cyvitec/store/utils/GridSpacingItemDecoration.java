/*
 * Spaces the items of a three-column grid RecyclerView by splitting each gap between neighbouring
 * columns, so every column ends up the same width.
 */
package com.cyvitec.store.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Function: Grid 图片列表边距
 *
 */
public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Fixed at three and must match the grid's column count, because each item's column comes from
     * its adapter position.
     */
    private int spanCount = 3;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
        this.includeEdge = true;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if (includeEdge) {
            // With spacing 30, column 0 gets left 30 and right 10, column 1 gets 20 and 20, and
            // column 2 gets 10 and 30, so every gap and both outer edges are 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
