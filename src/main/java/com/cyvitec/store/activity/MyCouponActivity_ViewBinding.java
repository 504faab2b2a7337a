/*
 * Binds the tab indicator and pager from MyCouponActivity's layout to its fields, failing at bind
 * time if either view is absent. It sets no listeners, so unbind only clears the two fields and
 * the target. Calling unbind a second time throws.
 */
package com.cyvitec.store.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.store.R;
import com.viewpagerindicator.TabPageIndicator;

public class MyCouponActivity_ViewBinding<T extends MyCouponActivity> implements Unbinder {
    protected T target;

    public MyCouponActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TabPageIndicator.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.indicator = null;
        target.pager = null;

        this.target = null;
    }
}
