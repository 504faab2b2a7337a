/*
 * Finds the tab indicator and view pager of a ReturnAfterSaleActivity in a source view tree and
 * sets them on the activity; unbind nulls both and clears the target.
 */
package com.cyvitec.store.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.store.R;
import com.viewpagerindicator.TabPageIndicator;

public class ReturnAfterSaleActivity_ViewBinding<T extends ReturnAfterSaleActivity> implements Unbinder {
  protected T target;

  public ReturnAfterSaleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TabPageIndicator.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared after the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.indicator = null;
    target.pager = null;

    this.target = null;
  }
}
