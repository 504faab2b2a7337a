/*
 * Wraps a ViewPager that init creates on first use, and every public accessor calls init first.
 * setAdapter wraps the caller's adapter in LoopAdapter and starts on the first real page. Once
 * scrolling stops on a copy page, the page-change listener jumps to the matching real page, so
 * swiping past either end carries on round the loop.
 */
package com.lonn.core.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 可循环滑动的ViewPager。
 * 有n页时内部ViewPager共n+2页：第0页是最后一页的副本，第1..n页是真实页，第n+1页是第一页的副本；
 * 停在副本页时无动画跳到对应的真实页。页码监听收到的是内部ViewPager的页码（真实序号+1）。
 */
public class IndicatorViewPager extends FrameLayout {

    private ViewPager viewPager;
    private OnPageScrollListener listener;

    public IndicatorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 创建内部ViewPager（重复调用无影响） */
    public void init() {
        if (viewPager != null) {
            return;
        }
        viewPager = new ViewPager(getContext());
        // Gives the pager a generated id, which views need to save and restore their state.
        viewPager.setId(View.generateViewId());
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    // Also called for the silent jumps away from a copy page, so a listener can
                    // see 0 or n+1 followed by the matching real position.
                    listener.onPageScrolled(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                PagerAdapter adapter = viewPager.getAdapter();
                // Waiting for idle keeps the jump from cutting into a swipe; fewer than three
                // pages means there are no copies to jump from.
                if (state != ViewPager.SCROLL_STATE_IDLE || adapter == null || adapter.getCount() < 3) {
                    return;
                }
                int realCount = adapter.getCount() - 2;
                int current = viewPager.getCurrentItem();
                // With 3 real pages the count is 5: resting on 0 jumps to 3, and resting on 4
                // jumps to 1.
                if (current == 0) {
                    viewPager.setCurrentItem(realCount, false);
                } else if (current == realCount + 1) {
                    viewPager.setCurrentItem(1, false);
                }
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 内部ViewPager，页码见类说明 */
    public ViewPager getViewPager() {
        init();
        return viewPager;
    }

    /** 设置页面适配器并显示第一页 */
    public void setAdapter(PagerAdapter adapter) {
        init();
        viewPager.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
        if (adapter != null && adapter.getCount() > 0) {
            // Starts on internal page 1, the first real page, instead of the leading copy.
            viewPager.setCurrentItem(1, false);
        }
    }

    public void setOnPageScrollListener(OnPageScrollListener listener) {
        this.listener = listener;
    }

    public interface OnPageScrollListener {
        /** 选中页变化，position为内部ViewPager的页码 */
        void onPageScrolled(int position);
    }

    /** 在真实页前后各加一页副本，把每页交给原适配器的对应真实页 */
    private static class LoopAdapter extends PagerAdapter {

        private final PagerAdapter adapter;

        LoopAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
        }

        private int toRealPosition(int position) {
            int realCount = adapter.getCount();
            // With 3 real pages, 0 maps to 2, 1 maps to 0 and 4 maps to 0; with no real pages
            // getCount is 0, so this is never called with a zero divisor.
            return (position - 1 + realCount) % realCount;
        }

        @Override
        public int getCount() {
            int realCount = adapter.getCount();
            return realCount == 0 ? 0 : realCount + 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same real position is created both for itself and for its copy, so the wrapped
            // adapter must build a new view each time a position is requested.
            return adapter.instantiateItem(container, toRealPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, toRealPosition(position), object);
        }
    }
}
