/*
 * Connects the order confirmation screen's layout to its activity. The constructor looks up each
 * view by id inside the given root, casts it to the declared type and stores it on the activity's
 * fields. For five clickable views it also installs a debouncing listener that forwards the click
 * to the activity's onViewClicked, which tells the clicks apart by view id. unbind reverses all of
 * this: it nulls every field, detaches the five listeners and clears target, and it may run only
 * once after construction.
 */
package com.cyvitec.store.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lonn.core.view.TitleView;
import com.cyvitec.store.R;

/**
 * Bound to T rather than to the activity class, so a subclass of OrderConfirmationActivity can
 * reuse the same bindings.
 */
public class OrderConfirmationActivity_ViewBinding<T extends OrderConfirmationActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is also how a second
   * unbind call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the shipping address row; the other
   * private view fields below serve the same purpose for their rows.
   */
  private View viewRlShippingAddress;

  private View viewRlDeliveryTime;

  private View viewRlCoupon;

  private View viewTvSettlement;

  /**
   * The rl_recyclerView row is bound for clicks only and the activity has no field for it, so this
   * is the only reference to it here.
   */
  private View viewRlRecyclerView;

  public OrderConfirmationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with a message naming the field when the id is absent from the
    // layout or the view has another type, so a layout change fails at bind time instead of
    // leaving a null for later.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.tvShippingAddress = Utils.findRequiredViewAsType(source, R.id.tv_shipping_address, "field 'tvShippingAddress'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // A view that is both a field and a click target is looked up once as a plain View and then
    // cast, so the field and the listener share one instance; the description string names both
    // uses for the error message.
    View view = Utils.findRequiredView(source, R.id.rl_shipping_address, "field 'rlShippingAddress' and method 'onViewClicked'");
    target.rlShippingAddress = Utils.castView(view, R.id.rl_shipping_address, "field 'rlShippingAddress'", RelativeLayout.class);
    viewRlShippingAddress = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // released, so a double tap calls onViewClicked once; the anonymous class captures target,
    // which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDeliveryTime = Utils.findRequiredViewAsType(source, R.id.tv_delivery_time, "field 'tvDeliveryTime'", TextView.class);
    // The local view is reused for each clickable row, so its value is copied into the matching
    // private field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.rl_delivery_time, "field 'rlDeliveryTime' and method 'onViewClicked'");
    target.rlDeliveryTime = Utils.castView(view, R.id.rl_delivery_time, "field 'rlDeliveryTime'", RelativeLayout.class);
    viewRlDeliveryTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvCouponType = Utils.findRequiredViewAsType(source, R.id.tv_coupon_type, "field 'tvCouponType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_coupon, "field 'rlCoupon' and method 'onViewClicked'");
    target.rlCoupon = Utils.castView(view, R.id.rl_coupon, "field 'rlCoupon'", RelativeLayout.class);
    viewRlCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCouponDeduction = Utils.findRequiredViewAsType(source, R.id.tv_coupon_deduction, "field 'tvCouponDeduction'", TextView.class);
    target.tvFreight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'tvFreight'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_settlement, "field 'tvSettlement' and method 'onViewClicked'");
    target.tvSettlement = Utils.castView(view, R.id.tv_settlement, "field 'tvSettlement'", TextView.class);
    viewTvSettlement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView4'", ImageView.class);
    target.tvShow = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'tvShow'", TextView.class);
    target.tvCommodityPrice = Utils.findRequiredViewAsType(source, R.id.tv_commodity_price, "field 'tvCommodityPrice'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
    target.tvPromotionalOffers = Utils.findRequiredViewAsType(source, R.id.tv_promotional_offers, "field 'tvPromotionalOffers'", TextView.class);
    target.rlCommodityPrice = Utils.findRequiredViewAsType(source, R.id.rl_commodity_price, "field 'rlCommodityPrice'", RelativeLayout.class);
    target.rl_integral = Utils.findRequiredViewAsType(source, R.id.rl_integral, "field 'rl_integral'", RelativeLayout.class);
    // The points-related views use ids prefixed with the layout name while their field names keep
    // underscores, so an id and its field must be renamed together.
    target.cb_integral = Utils.findRequiredViewAsType(source, R.id.activity_order_confirmation_cb_integral, "field 'cb_integral'", CheckBox.class);
    target.tv_integral = Utils.findRequiredViewAsType(source, R.id.activity_order_confirmation_tv_integral, "field 'tv_integral'", TextView.class);
    target.tv_integral_title2 = Utils.findRequiredViewAsType(source, R.id.activity_order_confirmation_tv_integral_title2, "field 'tv_integral_title2'", TextView.class);
    target.tv_integral_title3 = Utils.findRequiredViewAsType(source, R.id.activity_order_confirmation_tv_integral_title3, "field 'tv_integral_title3'", TextView.class);
    target.et_integral = Utils.findRequiredViewAsType(source, R.id.activity_order_confirmation_et_integral, "field 'et_integral'", EditText.class);
    target.tv_integral_title4 = Utils.findRequiredViewAsType(source, R.id.activity_order_confirmation_tv_integral_title4, "field 'tv_integral_title4'", TextView.class);
    target.tv_deduction = Utils.findRequiredViewAsType(source, R.id.activity_order_confirmation_tv_deduction, "field 'tv_deduction'", TextView.class);
    target.rl_integral_deduction = Utils.findRequiredViewAsType(source, R.id.rl_integral_deduction, "field 'rl_integral_deduction'", RelativeLayout.class);
    target.tv_integral_deduction = Utils.findRequiredViewAsType(source, R.id.tv_integral_deduction, "field 'tv_integral_deduction'", TextView.class);
    // Looked up with findRequiredView and no cast, because only the click handler uses this row.
    view = Utils.findRequiredView(source, R.id.rl_recyclerView, "method 'onViewClicked'");
    viewRlRecyclerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so the owner must call unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the activity's references to the views, so the views are not
    // kept alive through the activity once the layout is gone.
    target.titleView = null;
    target.tvShippingAddress = null;
    target.tvPhone = null;
    target.rlShippingAddress = null;
    target.tvDeliveryTime = null;
    target.rlDeliveryTime = null;
    target.recyclerView = null;
    target.tvCouponType = null;
    target.rlCoupon = null;
    target.tvCouponDeduction = null;
    target.tvFreight = null;
    target.tvTotal = null;
    target.tvTotalMoney = null;
    target.tvSettlement = null;
    target.relativeLayout = null;
    target.imageView4 = null;
    target.tvShow = null;
    target.tvCommodityPrice = null;
    target.tvQuantity = null;
    target.tvPromotionalOffers = null;
    target.rlCommodityPrice = null;
    target.rl_integral = null;
    target.cb_integral = null;
    target.tv_integral = null;
    target.tv_integral_title2 = null;
    target.tv_integral_title3 = null;
    target.et_integral = null;
    target.tv_integral_title4 = null;
    target.tv_deduction = null;
    target.rl_integral_deduction = null;
    target.tv_integral_deduction = null;

    // Listeners are removed before the references are dropped; otherwise each view would still
    // hold an anonymous listener that holds the activity.
    viewRlShippingAddress.setOnClickListener(null);
    viewRlShippingAddress = null;
    viewRlDeliveryTime.setOnClickListener(null);
    viewRlDeliveryTime = null;
    viewRlCoupon.setOnClickListener(null);
    viewRlCoupon = null;
    viewTvSettlement.setOnClickListener(null);
    viewTvSettlement = null;
    viewRlRecyclerView.setOnClickListener(null);
    viewRlRecyclerView = null;

    // Cleared last, so the guard at the top trips on any later call.
    this.target = null;
  }
}
