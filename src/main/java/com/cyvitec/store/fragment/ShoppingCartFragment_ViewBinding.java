/*
 * Binds ShoppingCartFragment's six view fields from the inflated layout and sends taps on
 * tv_settlement to onViewClicked through a debouncing listener; unbind undoes all of this and may
 * run only once.
 */
package com.cyvitec.store.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lonn.core.view.TitleView;
import com.mixiaoxiao.smoothcompoundbutton.SmoothRadioButton;
import com.cyvitec.store.R;

public class ShoppingCartFragment_ViewBinding<T extends ShoppingCartFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove its click listener.
   */
  private View settlementView;

  public ShoppingCartFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing or the view has another type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.smoothRadioButton = Utils.findRequiredViewAsType(source, R.id.smoothRadioButton, "field 'smoothRadioButton'", SmoothRadioButton.class);
    target.tvHaveDiscount = Utils.findRequiredViewAsType(source, R.id.tv_have_discount, "field 'tvHaveDiscount'", TextView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    settlementView = Utils.findRequiredView(source, R.id.tv_settlement, "method 'onViewClicked'");
    // Debouncing drops taps that follow a tap too closely.
    settlementView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A second call throws, because target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.smoothRadioButton = null;
    target.tvHaveDiscount = null;
    target.tvTotalMoney = null;
    target.recyclerView = null;
    target.swipeLayout = null;

    settlementView.setOnClickListener(null);
    settlementView = null;

    this.target = null;
  }
}
