/*
 * Finds the image, name and price views of a new-commodity row, assigns them to the ViewHolder,
 * and sets them to null on unbind. The shared target field is cleared there too, so a second
 * unbind() throws IllegalStateException.
 */
package com.cyvitec.store.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.store.R;

public class CommodityNewAdapter$ViewHolder_ViewBinding<T extends CommodityNewAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public CommodityNewAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is of the wrong type.
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.adapter_commodity_new_iv_image, "field 'iv_image'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.adapter_commodity_new_tv_name, "field 'tv_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.adapter_commodity_new_tv_price, "field 'tv_price'", TextView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_image = null;
    target.tv_name = null;
    target.tv_price = null;

    this.target = null;
  }
}
