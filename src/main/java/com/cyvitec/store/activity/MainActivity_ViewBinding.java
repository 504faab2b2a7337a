/*
 * Connects MainActivity's fields to the views of its layout and wires the menu clicks. The
 * constructor finds each view by id in source, checks its type and stores it in the target's
 * field. Each clickable menu container gets a listener that forwards to target.onViewClicked.
 * unbind reverses all of this and may be called only once.
 */
package com.cyvitec.store.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.store.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    /**
     * The bound activity. unbind sets it to null, which is how a second unbind is detected.
     */
    protected T target;

  /**
   * The clickable containers are kept only so that unbind can remove their listeners.
   */
  private View homeTabView;

  private View categoryTabView;

  private View cartTabView;

  private View myTabView;

  private View qrcodeView;

  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.iv_home = Utils.findRequiredViewAsType(source, R.id.include_menu_iv_home, "field 'iv_home'", ImageView.class);
    // findRequiredView throws when source lacks the id, and the message names the field and
    // method. The same view is then cast, stored and given the click listener.
    View view = Utils.findRequiredView(source, R.id.include_menu_rl_home, "field 'rl_home' and method 'onViewClicked'");
    target.rl_home = Utils.castView(view, R.id.include_menu_rl_home, "field 'rl_home'", RelativeLayout.class);
    homeTabView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has processed the first
    // one, so one quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.iv_category = Utils.findRequiredViewAsType(source, R.id.include_menu_iv_category, "field 'iv_category'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.include_menu_rl_category, "field 'rl_category' and method 'onViewClicked'");
    target.rl_category = Utils.castView(view, R.id.include_menu_rl_category, "field 'rl_category'", RelativeLayout.class);
    categoryTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.iv_shoppingcart = Utils.findRequiredViewAsType(source, R.id.include_menu_iv_shoppingcart, "field 'iv_shoppingcart'", ImageView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.include_menu_tv_total, "field 'tv_total'", TextView.class);
    view = Utils.findRequiredView(source, R.id.include_menu_rl_shoppingcart, "field 'rl_shoppingcart' and method 'onViewClicked'");
    target.rl_shoppingcart = Utils.castView(view, R.id.include_menu_rl_shoppingcart, "field 'rl_shoppingcart'", RelativeLayout.class);
    cartTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.iv_my = Utils.findRequiredViewAsType(source, R.id.include_menu_iv_my, "field 'iv_my'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.include_menu_rl_my, "field 'rl_my' and method 'onViewClicked'");
    target.rl_my = Utils.castView(view, R.id.include_menu_rl_my, "field 'rl_my'", RelativeLayout.class);
    myTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ll_menu = Utils.findRequiredViewAsType(source, R.id.activity_main_ll_menu, "field 'll_menu'", LinearLayout.class);
    target.fl_content = Utils.findRequiredViewAsType(source, R.id.activity_main_fl_content, "field 'fl_content'", FrameLayout.class);
    target.tv_home = Utils.findRequiredViewAsType(source, R.id.include_menu_tv_home, "field 'tv_home'", TextView.class);
    target.tv_category = Utils.findRequiredViewAsType(source, R.id.include_menu_tv_category, "field 'tv_category'", TextView.class);
    target.tv_shoppingcart = Utils.findRequiredViewAsType(source, R.id.include_menu_tv_shoppingcart, "field 'tv_shoppingcart'", TextView.class);
    target.tv_my = Utils.findRequiredViewAsType(source, R.id.include_menu_tv_my, "field 'tv_my'", TextView.class);
    // The QR-code container has no field on MainActivity; it is looked up only to attach its click
    // listener, and qrcodeView is its only reference.
    view = Utils.findRequiredView(source, R.id.include_menu_rl_qrcode, "method 'onViewClicked'");
    qrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // Throws on a second call, because the first call cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_home = null;
    target.rl_home = null;
    target.iv_category = null;
    target.rl_category = null;
    target.iv_shoppingcart = null;
    target.tv_total = null;
    target.rl_shoppingcart = null;
    target.iv_my = null;
    target.rl_my = null;
    target.ll_menu = null;
    target.fl_content = null;
    target.tv_home = null;
    target.tv_category = null;
    target.tv_shoppingcart = null;
    target.tv_my = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the unbound activity.
    homeTabView.setOnClickListener(null);
    homeTabView = null;
    categoryTabView.setOnClickListener(null);
    categoryTabView = null;
    cartTabView.setOnClickListener(null);
    cartTabView = null;
    myTabView.setOnClickListener(null);
    myTabView = null;
    qrcodeView.setOnClickListener(null);
    qrcodeView = null;

    this.target = null;
  }
}
