/*
 * Fills the twelve view fields of CommodityCategoryAdapter.ViewHolder from one commodity row, each
 * through findRequiredViewAsType. A layout missing any of these ids, or holding one of the wrong
 * widget type, throws while the holder is built. unbind nulls the same twelve fields and then the
 * target, so the holder may be unbound once.
 */
package com.cyvitec.store.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.store.R;

public class CommodityCategoryAdapter$ViewHolder_ViewBinding<T extends CommodityCategoryAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * Runs once per inflated row, from the ViewHolder constructor. Recycled rows reuse the holder
     * and do not come back here.
     */
    public CommodityCategoryAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The id and the field name appear in the error message, which helps trace a layout
        // mismatch to the exact field.
        target.iv_image = Utils.findRequiredViewAsType(source, R.id.adapter_commodity_category_iv_image, "field 'iv_image'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.adapter_commodity_category_tv_name, "field 'tv_name'", TextView.class);
        target.ll_promotion = Utils.findRequiredViewAsType(source, R.id.adapter_commodity_category_ll_promotion, "field 'll_promotion'", LinearLayout.class);
        target.tv_promotion_reduction = Utils.findRequiredViewAsType(source, R.id.adapter_commodity_category_tv_promotion_reduction, "field 'tv_promotion_reduction'", TextView.class);
        target.tv_promotion_special_01 = Utils.findRequiredViewAsType(source, R.id.adapter_commodity_category_tv_promotion_special_01, "field 'tv_promotion_special_01'", TextView.class);
        target.tv_promotion_special_02 = Utils.findRequiredViewAsType(source, R.id.adapter_commodity_category_tv_promotion_special_02, "field 'tv_promotion_special_02'", TextView.class);
        target.tv_subName = Utils.findRequiredViewAsType(source, R.id.adapter_commodity_category_tv_subName, "field 'tv_subName'", TextView.class);
        target.tv_spec = Utils.findRequiredViewAsType(source, R.id.adapter_commodity_category_tv_spec, "field 'tv_spec'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.adapter_commodity_category_tv_price, "field 'tv_price'", TextView.class);
        target.tv_unitName = Utils.findRequiredViewAsType(source, R.id.adapter_commodity_category_tv_unitName, "field 'tv_unitName'", TextView.class);
        target.iv_addShoppingCart = Utils.findRequiredViewAsType(source, R.id.adapter_commodity_category_iv_addShoppingCart, "field 'iv_addShoppingCart'", ImageView.class);
        target.tv_soldOut = Utils.findRequiredViewAsType(source, R.id.adapter_commodity_category_tv_soldOut, "field 'tv_soldOut'", TextView.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // target is cleared at the end, so a repeat call fails here instead of nulling fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every field releases the row views held by the holder.
        target.iv_image = null;
        target.tv_name = null;
        target.ll_promotion = null;
        target.tv_promotion_reduction = null;
        target.tv_promotion_special_01 = null;
        target.tv_promotion_special_02 = null;
        target.tv_subName = null;
        target.tv_spec = null;
        target.tv_price = null;
        target.tv_unitName = null;
        target.iv_addShoppingCart = null;
        target.tv_soldOut = null;

        this.target = null;
    }
}
