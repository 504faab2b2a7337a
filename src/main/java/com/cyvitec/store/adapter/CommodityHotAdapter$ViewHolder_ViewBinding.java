/*
 * Looks up the six views of a hot-commodity row by id and stores them in the matching ViewHolder
 * fields, then clears those fields on unbind. The constructor and unbind() share the target
 * reference. unbind() sets it to null, so a second call throws IllegalStateException.
 */
package com.cyvitec.store.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.store.R;

public class CommodityHotAdapter$ViewHolder_ViewBinding<T extends CommodityHotAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public CommodityHotAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row layout or the view is not of the given
    // class; the quoted field name appears in that error.
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.adapter_commodity_hot_iv_image, "field 'iv_image'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.adapter_commodity_hot_tv_name, "field 'tv_name'", TextView.class);
    target.tv_subhead = Utils.findRequiredViewAsType(source, R.id.adapter_commodity_hot_tv_subhead, "field 'tv_subhead'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.adapter_commodity_hot_tv_price, "field 'tv_price'", TextView.class);
    target.iv_shoppingcart = Utils.findRequiredViewAsType(source, R.id.adapter_commodity_hot_iv_shoppingcart, "field 'iv_shoppingcart'", ImageView.class);
    target.tv_soldOut = Utils.findRequiredViewAsType(source, R.id.adapter_commodity_hot_tv_soldOut, "field 'tv_soldOut'", TextView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field drops the holder's references to the row's views.
    target.iv_image = null;
    target.tv_name = null;
    target.tv_subhead = null;
    target.tv_price = null;
    target.iv_shoppingcart = null;
    target.tv_soldOut = null;

    this.target = null;
  }
}
