/*
 * ScrollView that forwards each change of its vertical offset to an optional listener once the
 * framework has handled it; the horizontal and old offsets are dropped.
 */
package com.cyvitec.store.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动距离的 ScrollView。
 */
public class MScrollView extends ScrollView {

    private OnScrollListener onScrollListener;

    public MScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Fires on every offset change, programmatic scrolls included, not only on user drags.
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
