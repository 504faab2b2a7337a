/*
 * Binds the three view fields of OrderTabFragment from the inflated layout, and clears them again
 * on unbind.
 */
package com.cyvitec.store.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.store.R;

public class OrderTabFragment_ViewBinding<T extends OrderTabFragment> implements Unbinder {
  protected T target;

  public OrderTabFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a missing view or one of another type throws instead of leaving
    // the field null.
    target.rl_result = Utils.findRequiredViewAsType(source, R.id.fragment_order_tab_rl_result, "field 'rl_result'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_order_tab_rv_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_order_tab_srl_swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is dropped at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_result = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    // Releasing the fragment reference also marks the bindings as cleared.
    this.target = null;
  }
}
