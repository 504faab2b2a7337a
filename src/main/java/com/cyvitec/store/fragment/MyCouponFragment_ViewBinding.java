/*
 * Finds the coupon fragment's recycler view and swipe layout by id and stores them in its fields,
 * throwing if either id is missing. unbind nulls both fields and then the target, so a second
 * unbind throws IllegalStateException. The fragment null-checks swipeLayout in its request
 * callbacks because of this clearing.
 */
package com.cyvitec.store.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.store.R;

public class MyCouponFragment_ViewBinding<T extends MyCouponFragment> implements Unbinder {
    protected T target;

    public MyCouponFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.recyclerView = null;
        target.swipeLayout = null;
        // Cleared last so any later unbind call fails at the null check.
        this.target = null;
    }
}
