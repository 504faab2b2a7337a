/*
 * Binds CategoryActivity's view fields to layout views by id and sends taps on the back, search,
 * shopping-cart and open icons to the activity's single onViewClicked(View) handler. The
 * constructor finds each required view in source, casts it and stores it on target. It also keeps
 * the four clickable views itself so that unbind can later detach their listeners. unbind may run
 * only once: it nulls every bound field on target, clears the click listeners and drops target.
 */
package com.cyvitec.store.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvitec.store.R;
import com.cyvitec.store.View.HorizontalTabView;

public class CategoryActivity_ViewBinding<T extends CategoryActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  /**
   * The clickable views are kept here as well as on target, because unbind nulls target's fields
   * first and still needs these references to remove the listeners.
   */
  private View ivBackView;

  private View ivSearchView;

  private View ivShoppingCartView;

  private View ivOpenView;

  public CategoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the id is not found under source, findRequiredView throws, and the description string
    // names the field and method in the error; the same view is then cast and stored.
    view = Utils.findRequiredView(source, R.id.activity_category_iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.activity_category_iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops rapid repeated taps, so a double tap calls onViewClicked
    // once; every clickable icon shares that handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.activity_category_tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_category_iv_search, "field 'iv_search' and method 'onViewClicked'");
    target.iv_search = Utils.castView(view, R.id.activity_category_iv_search, "field 'iv_search'", ImageView.class);
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_category_iv_shoppingCart, "field 'iv_shoppingCart' and method 'onViewClicked'");
    target.iv_shoppingCart = Utils.castView(view, R.id.activity_category_iv_shoppingCart, "field 'iv_shoppingCart'", ImageView.class);
    ivShoppingCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_red = Utils.findRequiredViewAsType(source, R.id.activity_category_tv_red, "field 'tv_red'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.activity_category_lv_listView, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.activity_category_iv_open, "field 'iv_open' and method 'onViewClicked'");
    target.iv_open = Utils.castView(view, R.id.activity_category_iv_open, "field 'iv_open'", ImageView.class);
    ivOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTabView = Utils.findRequiredViewAsType(source, R.id.activity_category_htv_indicator, "field 'mTabView'", HorizontalTabView.class);
    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.activity_category_mPullToRefreshListView, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    target.rl_third = Utils.findRequiredViewAsType(source, R.id.activity_category_rl_third, "field 'rl_third'", RelativeLayout.class);
    target.rlZhu = Utils.findRequiredViewAsType(source, R.id.rl_zhu, "field 'rlZhu'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.tv_title = null;
    target.iv_search = null;
    target.iv_shoppingCart = null;
    target.tv_red = null;
    target.mListView = null;
    target.iv_open = null;
    target.mTabView = null;
    target.mPullToRefreshListView = null;
    target.rl_third = null;
    target.rlZhu = null;

    // Listeners are removed before the references are dropped, so the detached views no longer
    // hold the activity through their click callbacks.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    ivShoppingCartView.setOnClickListener(null);
    ivShoppingCartView = null;
    ivOpenView.setOnClickListener(null);
    ivOpenView = null;

    this.target = null;
  }
}
