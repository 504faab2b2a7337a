/*
 * Binds the title view and list from OrderCommodityListActivity's layout to its fields, throwing
 * at bind time if either is missing from the source view. unbind nulls both fields and the target,
 * and a second call throws because the target is then null.
 */
package com.cyvitec.store.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lonn.core.view.TitleView;
import com.cyvitec.store.R;

public class OrderCommodityListActivity_ViewBinding<T extends OrderCommodityListActivity> implements Unbinder {
    protected T target;

    public OrderCommodityListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleView = null;
        target.recyclerView = null;

        this.target = null;
    }
}
