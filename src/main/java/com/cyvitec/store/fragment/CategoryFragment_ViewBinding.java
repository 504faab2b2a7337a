/*
 * Binds the category fragment's title bar, swipe layout and grid to views found by id in its
 * inflated layout, throwing an error that names the field when one is missing or has the wrong
 * type. Unbind nulls all three fields.
 */
package com.cyvitec.store.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lonn.core.view.TitleView;
import com.cyvitec.store.R;

public class CategoryFragment_ViewBinding<T extends CategoryFragment> implements Unbinder {
  /**
   * Held only until unbind; a null value means the bindings were cleared.
   */
  protected T target;

  public CategoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_category_srl_swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_category_rv_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;

    // Dropping the reference makes any later unbind call fail the check above.
    this.target = null;
  }
}
