/*
 * Turns a list into ViewPager pages. Subclasses build each page's View, instantiateItem attaches
 * it to the container and returns the View itself as the page key, and destroyItem detaches it
 * again.
 */
package com.lonn.core.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器基类：每页是getView为该项生成的View
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {

    protected Context context;
    protected List<T> list;

    public BasePagerAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /** 生成一页的View */
    protected abstract View getView(T item, Context context);

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the view itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new View is built every time a page is created and never reused; a null list gives
        // zero pages, so this line is not reached then.
        View view = getView(list.get(position), context);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
