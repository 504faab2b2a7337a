/*
 * Sets TitleViewHolder's tv_head from a header row view, throwing if the id is missing. unbind
 * clears that field and then the target, so a second unbind throws.
 */
package com.cyvitec.store.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.store.R;

public class CommodityCategoryAdapter$TitleViewHolder_ViewBinding<T extends CommodityCategoryAdapter.TitleViewHolder> implements Unbinder {
    protected T target;

    public CommodityCategoryAdapter$TitleViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tv_head = Utils.findRequiredViewAsType(source, R.id.adapter_commodity_category_head_tv_head, "field 'tv_head'", TextView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // After the first call target is null, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_head = null;

        this.target = null;
    }
}
