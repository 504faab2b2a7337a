/*
 * Binds CommodityListActivity's view fields from its layout and wires clicks on the default, sales
 * and price sort tabs and on the shopping-cart view to the activity's onViewClicked, which tells
 * them apart by view id. The constructor fills every field in one pass. unbind nulls those fields,
 * removes the four listeners through privately kept references, and clears the target so that it
 * can run only once.
 */
package com.cyvitec.store.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lonn.core.view.TitleView;
import com.cyvitec.store.R;

public class CommodityListActivity_ViewBinding<T extends CommodityListActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these four holds the same object as a matching activity field. They are kept here
   * because unbind nulls the activity fields before it removes the listeners.
   */
  private View viewLlDefault;

  private View viewLlPrice;

  private View viewLlSale;

  private View viewRlShoppingcart;

  /**
   * A missing id, or a view of the wrong class, makes the required lookups throw, with the quoted
   * text naming the field. The layout and the activity's field types must therefore agree.
   */
  public CommodityListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    View view = Utils.findRequiredView(source, R.id.activity_commodity_list_ll_default, "field 'll_default' and method 'onViewClicked'");
    target.ll_default = Utils.castView(view, R.id.activity_commodity_list_ll_default, "field 'll_default'", LinearLayout.class);
    viewLlDefault = view;
    // A debounced listener that forwards the clicked view, letting one onViewClicked handle all
    // four ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The arrow icons and other non-clickable views need only a typed lookup, with no listener to
    // track.
    target.iv_sale = Utils.findRequiredViewAsType(source, R.id.activity_commodity_list_iv_sale, "field 'iv_sale'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_commodity_list_ll_sale, "field 'll_sale' and method 'onViewClicked'");
    target.ll_sale = Utils.castView(view, R.id.activity_commodity_list_ll_sale, "field 'll_sale'", LinearLayout.class);
    viewLlSale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv_price = Utils.findRequiredViewAsType(source, R.id.activity_commodity_list_iv_price, "field 'iv_price'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_commodity_list_ll_price, "field 'll_price' and method 'onViewClicked'");
    target.ll_price = Utils.castView(view, R.id.activity_commodity_list_ll_price, "field 'll_price'", LinearLayout.class);
    viewLlPrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_commodity_list_rv_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_commodity_list_srl_swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The cart view is both a field and a click target, so it is found untyped and then cast like
    // the sort tabs.
    view = Utils.findRequiredView(source, R.id.activity_commodity_list_rl_shoppingcart, "field 'rl_shoppingcart' and method 'onViewClicked'");
    target.rl_shoppingcart = Utils.castView(view, R.id.activity_commodity_list_rl_shoppingcart, "field 'rl_shoppingcart'", RelativeLayout.class);
    viewRlShoppingcart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv_shoppingcart = Utils.findRequiredViewAsType(source, R.id.activity_commodity_list_iv_shoppingcart, "field 'iv_shoppingcart'", ImageView.class);
    target.tv_redPoint = Utils.findRequiredViewAsType(source, R.id.activity_commodity_list_tv_redPoint, "field 'tv_redPoint'", TextView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.ll_default = null;
    target.iv_sale = null;
    target.ll_sale = null;
    target.iv_price = null;
    target.ll_price = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.rl_shoppingcart = null;
    target.iv_shoppingcart = null;
    target.tv_redPoint = null;

    // Listeners are removed so the views keep no anonymous listener that refers back to the
    // activity.
    viewLlDefault.setOnClickListener(null);
    viewLlDefault = null;
    viewLlSale.setOnClickListener(null);
    viewLlSale = null;
    viewLlPrice.setOnClickListener(null);
    viewLlPrice = null;
    viewRlShoppingcart.setOnClickListener(null);
    viewRlShoppingcart = null;

    this.target = null;
  }
}
