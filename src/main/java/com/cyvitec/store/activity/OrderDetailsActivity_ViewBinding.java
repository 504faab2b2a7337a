/*
 * Connects the order details layout to OrderDetailsActivity. The constructor looks up each
 * required view by id in the given root, casts it and assigns it to the activity's field. It then
 * attaches debouncing listeners to the cancel, continue-to-pay and product-row views, and each of
 * these calls onViewClicked. The three click-only views have no activity field, so their
 * references live here until unbind detaches the listeners, nulls every field and clears target.
 * unbind may run only once.
 */
package com.cyvitec.store.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lonn.core.view.TitleView;
import com.cyvitec.store.R;

public class OrderDetailsActivity_ViewBinding<T extends OrderDetailsActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; unbind nulls it, and a later unbind call detects that
   * and throws.
   */
  protected T target;

  /**
   * References to the three click-only views, kept only so unbind can remove their listeners.
   */
  private View viewTvCancelOrder;

  private View viewTvContinueToPay;

  private View viewRlRecyclerView;

  public OrderDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws with a message naming the field if the id is missing from the layout or
    // the view has another type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.tvOrderType1 = Utils.findRequiredViewAsType(source, R.id.tv_order_type1, "field 'tvOrderType1'", TextView.class);
    target.tvOrderType2 = Utils.findRequiredViewAsType(source, R.id.tv_order_type2, "field 'tvOrderType2'", TextView.class);
    target.tvOrderType3 = Utils.findRequiredViewAsType(source, R.id.tv_order_type3, "field 'tvOrderType3'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvDeliveryTime = Utils.findRequiredViewAsType(source, R.id.tv_delivery_time, "field 'tvDeliveryTime'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvModeOfPayment = Utils.findRequiredViewAsType(source, R.id.tv_mode_of_payment, "field 'tvModeOfPayment'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.rlModeOfPayment = Utils.findRequiredViewAsType(source, R.id.rl_mode_of_payment, "field 'rlModeOfPayment'", RelativeLayout.class);
    target.rlRealPay = Utils.findRequiredViewAsType(source, R.id.rl_real_pay, "field 'rlRealPay'", RelativeLayout.class);
    target.tlPay = Utils.findRequiredViewAsType(source, R.id.tl_pay, "field 'tlPay'", RelativeLayout.class);
    target.tvPromotionalOffers = Utils.findRequiredViewAsType(source, R.id.tv_promotional_offers, "field 'tvPromotionalOffers'", TextView.class);
    target.tvCouponDeduction = Utils.findRequiredViewAsType(source, R.id.tv_coupon_deduction, "field 'tvCouponDeduction'", TextView.class);
    target.tvCommodityIntegral = Utils.findRequiredViewAsType(source, R.id.tv_commodity_integral, "field 'tvCommodityIntegral'", TextView.class);
    target.tvCommodityFreight = Utils.findRequiredViewAsType(source, R.id.tv_commodity_freight, "field 'tvCommodityFreight'", TextView.class);
    target.tvForecastRealPay = Utils.findRequiredViewAsType(source, R.id.tv_forecast_real_pay, "field 'tvForecastRealPay'", TextView.class);
    target.tvRealPay = Utils.findRequiredViewAsType(source, R.id.tv_real_pay, "field 'tvRealPay'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
    // Cancel, continue-to-pay and the product row are bound for clicks only, so findRequiredView
    // is used without a cast.
    View view = Utils.findRequiredView(source, R.id.tv_cancel_order, "method 'onViewClicked'");
    viewTvCancelOrder = view;
    // Debounced so a quick double tap triggers a single onViewClicked; here cancel opens a dialog
    // and the other two can start activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_continue_to_pay, "method 'onViewClicked'");
    viewTvContinueToPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from holding the views after the layout is gone.
    target.titleView = null;
    target.tvOrderType1 = null;
    target.tvOrderType2 = null;
    target.tvOrderType3 = null;
    target.recyclerView = null;
    target.tvDeliveryTime = null;
    target.tvAddress = null;
    target.tvPhone = null;
    target.tvOrderNumber = null;
    target.tvModeOfPayment = null;
    target.tvOrderTime = null;
    target.rlModeOfPayment = null;
    target.rlRealPay = null;
    target.tlPay = null;
    target.tvPromotionalOffers = null;
    target.tvCouponDeduction = null;
    target.tvCommodityIntegral = null;
    target.tvCommodityFreight = null;
    target.tvForecastRealPay = null;
    target.tvRealPay = null;
    target.tvQuantity = null;

    // Detaching the listeners drops the anonymous classes that capture the activity.
    viewTvCancelOrder.setOnClickListener(null);
    viewTvCancelOrder = null;
    viewTvContinueToPay.setOnClickListener(null);
    viewTvContinueToPay = null;
    viewRlRecyclerView.setOnClickListener(null);
    viewRlRecyclerView = null;

    // Cleared last, so the guard above trips on any later call.
    this.target = null;
  }
}
