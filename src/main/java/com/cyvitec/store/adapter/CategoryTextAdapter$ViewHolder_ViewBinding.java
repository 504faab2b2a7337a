/*
 * Fills CategoryTextAdapter.ViewHolder's tv_name from a row view, throwing if the id is absent.
 * unbind nulls that field and then the target, so unbind may run only once.
 */
package com.cyvitec.store.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.store.R;

public class CategoryTextAdapter$ViewHolder_ViewBinding<T extends CategoryTextAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public CategoryTextAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tv_name = Utils.findRequiredViewAsType(source, R.id.adapter_category_text_tv_name, "field 'tv_name'", TextView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // target is null after the first unbind, so calling it again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_name = null;

        this.target = null;
    }
}
