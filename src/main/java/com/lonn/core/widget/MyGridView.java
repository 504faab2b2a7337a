/*
 * A GridView that measures itself at the full height of all its rows instead of scrolling, so that
 * it can sit inside a scrolling layout.
 */
package com.lonn.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 展开全部行的GridView，可放在ScrollView等滚动布局中
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度AT_MOST测量，GridView会按全部行的高度计算
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The width spec is passed on unchanged, so column count and column width still follow the
        // parent.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
