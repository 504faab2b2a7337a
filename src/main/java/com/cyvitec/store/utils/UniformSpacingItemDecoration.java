package com.cyvitec.store.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Function: 均匀间距 图片列表边距
 *
 */
public final class UniformSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int leftSpace, rightSpace, topSpace, bottomSpace;

    public UniformSpacingItemDecoration(int space) {
        this.leftSpace = space;
        this.rightSpace = space;
        this.topSpace = space;
        this.bottomSpace = space;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 特殊情况，第一个item 特殊处理
        outRect.left = leftSpace;
        outRect.right = rightSpace;
        outRect.bottom = bottomSpace;

        // Only when the adapter position is 0 does the item get top space. The others rely on the
        // bottom space of the item above, so vertical gaps stay one space wide.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = topSpace;
        } else {
            outRect.top = 0;
        }
    }
}
