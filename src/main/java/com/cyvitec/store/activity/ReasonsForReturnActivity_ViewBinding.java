/*
 * Attaches the view fields of a ReasonsForReturnActivity to views found in a source view tree, and
 * routes clicks on three of those views to the activity's single onViewClicked handler. The
 * constructor does all the lookups and listener setup. The three clickable views are also kept in
 * this object so that unbind can later detach their listeners. unbind is the reverse step: it
 * nulls every field it set, removes the listeners and clears the target, so it can only succeed
 * once per binding.
 */
package com.cyvitec.store.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lonn.core.view.TitleView;
import com.cyvitec.store.R;

public class ReasonsForReturnActivity_ViewBinding<T extends ReasonsForReturnActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the clickable views only so that unbind can remove their listeners; the rl_delivery_time
   * and tv_submit views have no field on the target, so these are the only references to them.
   */
  private View rlView;

  private View deliveryView;

  private View submitView;

  /**
   * Each required lookup throws if the id is absent from source or the view is not of the
   * requested class, and the quoted description names the field in that error, so the layout must
   * contain every id used below.
   */
  public ReasonsForReturnActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.tvOrderCode = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tvOrderCode'", TextView.class);
    target.ivCommodityImg = Utils.findRequiredViewAsType(source, R.id.iv_commodity_img, "field 'ivCommodityImg'", ImageView.class);
    target.tvCommodityName = Utils.findRequiredViewAsType(source, R.id.tv_commodity_name, "field 'tvCommodityName'", TextView.class);
    target.tvCommodityExplain = Utils.findRequiredViewAsType(source, R.id.tv_commodity_explain, "field 'tvCommodityExplain'", TextView.class);
    target.tvCommodityUnit = Utils.findRequiredViewAsType(source, R.id.tv_commodity_unit, "field 'tvCommodityUnit'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    // rl is both a field and a click target, so it is looked up once and then cast; the field and
    // the listener end up on the same view instance.
    View view = Utils.findRequiredView(source, R.id.rl, "field 'rl' and method 'onViewClicked'");
    target.rl = Utils.castView(view, R.id.rl, "field 'rl'", RelativeLayout.class);
    rlView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap calls onViewClicked once;
    // the handler must tell the three views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTheReturnReason = Utils.findRequiredViewAsType(source, R.id.tv_the_return_reason, "field 'tvTheReturnReason'", TextView.class);
    target.imageView5 = Utils.findRequiredViewAsType(source, R.id.imageView5, "field 'imageView5'", ImageView.class);
    target.etDetailed = Utils.findRequiredViewAsType(source, R.id.et_detailed, "field 'etDetailed'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rl2 = Utils.findRequiredViewAsType(source, R.id.rl2, "field 'rl2'", RelativeLayout.class);
    target.ivCommodityImg2 = Utils.findRequiredViewAsType(source, R.id.iv_commodity_img2, "field 'ivCommodityImg2'", ImageView.class);
    target.tvCommodityName2 = Utils.findRequiredViewAsType(source, R.id.tv_commodity_name2, "field 'tvCommodityName2'", TextView.class);
    target.tvCommodityUnit2 = Utils.findRequiredViewAsType(source, R.id.tv_commodity_unit2, "field 'tvCommodityUnit2'", TextView.class);
    target.tvZpQuantity = Utils.findRequiredViewAsType(source, R.id.tv_zp_quantity, "field 'tvZpQuantity'", TextView.class);
    // This view is bound for its click only and is not stored on the target.
    view = Utils.findRequiredView(source, R.id.rl_delivery_time, "method 'onViewClicked'");
    deliveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The submit view follows the same click-only pattern, sharing the same handler as rl and
    // rl_delivery_time.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of a successful unbind, so a second call fails here instead of
    // touching already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.tvOrderCode = null;
    target.ivCommodityImg = null;
    target.tvCommodityName = null;
    target.tvCommodityExplain = null;
    target.tvCommodityUnit = null;
    target.tv_amount = null;
    target.rl = null;
    target.tvTheReturnReason = null;
    target.imageView5 = null;
    target.etDetailed = null;
    target.recyclerView = null;
    target.rl2 = null;
    target.ivCommodityImg2 = null;
    target.tvCommodityName2 = null;
    target.tvCommodityUnit2 = null;
    target.tvZpQuantity = null;

    // Removing each listener drops the anonymous class that captures target, so the views no
    // longer keep the activity reachable after unbinding.
    rlView.setOnClickListener(null);
    rlView = null;
    deliveryView.setOnClickListener(null);
    deliveryView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
