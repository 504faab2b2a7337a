/*
 * Fills the activity's indicator and pager fields with the required views looked up by id, and
 * clears them again on unbind.
 */
package com.cyvitec.store.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.store.R;
import com.viewpagerindicator.TabPageIndicator;

public class OrderListActivity_ViewBinding<T extends OrderListActivity> implements Unbinder {
  protected T target;

  public OrderListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.activity_order_list_tpi_indicator, "field 'mIndicator'", TabPageIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.activity_order_list_vp_viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A second unbind, after the target has been cleared, throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIndicator = null;
    target.mViewPager = null;

    this.target = null;
  }
}
