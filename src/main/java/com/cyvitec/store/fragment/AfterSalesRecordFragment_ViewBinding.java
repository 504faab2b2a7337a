/*
 * Binds the after-sales list fragment's RecyclerView and SwipeRefreshLayout fields to views found
 * by id in its inflated layout, and unbind sets both back to null.
 */
package com.cyvitec.store.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.store.R;

public class AfterSalesRecordFragment_ViewBinding<T extends AfterSalesRecordFragment> implements Unbinder {
  protected T target;

  public AfterSalesRecordFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the string names the field in that
    // error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_order_tab_rv_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_order_tab_srl_swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    // Clearing target also marks this binder as already used.
    this.target = null;
  }
}
