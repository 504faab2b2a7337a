/*
 * Assigns the store row's image, name and address views to the ViewHolder fields by id and sets
 * them to null on unbind. target is also cleared there, so calling unbind() twice throws
 * IllegalStateException.
 */
package com.cyvitec.store.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.store.R;

public class StoreAdapter$ViewHolder_ViewBinding<T extends StoreAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public StoreAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the layout or the view is of another type.
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.adapter_store_iv_image, "field 'iv_image'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.adapter_store_tv_name, "field 'tv_name'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.adapter_store_tv_address, "field 'tv_address'", TextView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_image = null;
    target.tv_name = null;
    target.tv_address = null;

    this.target = null;
  }
}
