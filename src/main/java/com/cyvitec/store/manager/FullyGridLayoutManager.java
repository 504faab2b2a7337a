package com.cyvitec.store.manager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 能放进ScrollView的网格：高度不固定时逐行测量所有条目，高度等于全部行的高度之和，
 * 由外层ScrollView滚动。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    private final Rect insets = new Rect();

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        if (getOrientation() != VERTICAL || heightMode == View.MeasureSpec.EXACTLY
                || widthMode == View.MeasureSpec.UNSPECIFIED) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthSpec);
        int spanCount = getSpanCount();
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / spanCount;
        int height = 0;
        int rowHeight = 0;
        int usedSpans = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            int spanSize = Math.min(getSpanSizeLookup().getSpanSize(i), spanCount);
            if (usedSpans + spanSize > spanCount) {
                height += rowHeight;
                rowHeight = 0;
                usedSpans = 0;
            }
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            calculateItemDecorationsForChild(child, insets);
            int horizontal = lp.leftMargin + lp.rightMargin + insets.left + insets.right;
            int vertical = lp.topMargin + lp.bottomMargin + insets.top + insets.bottom;
            child.measure(
                    getChildMeasureSpec(cellWidth * spanSize, View.MeasureSpec.EXACTLY, horizontal, lp.width, false),
                    getChildMeasureSpec(0, View.MeasureSpec.UNSPECIFIED, vertical, lp.height, true));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + vertical);
            usedSpans += spanSize;
            recycler.recycleView(child);
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        if (heightMode == View.MeasureSpec.AT_MOST) {
            height = Math.min(height, View.MeasureSpec.getSize(heightSpec));
        }
        setMeasuredDimension(width, height);
    }
}
