/*
 * Connects UserFragment's view fields and its onViewClicked handler to the inflated layout, and
 * unbind undoes both. The constructor looks up each id in the source view, casts it to the field's
 * type and assigns it straight into the fragment's package-visible fields. Every clickable view
 * also gets a debouncing listener that forwards to onViewClicked, and is kept in a private field.
 * unbind may run once; afterwards the fragment's view fields are null and no view holds a listener
 * reaching the fragment.
 */
package com.cyvitec.store.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.store.R;
import com.cyvitec.store.View.MScrollView;

public class UserFragment_ViewBinding<T extends UserFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind, which clears it last and uses null to detect a second
   * call.
   */
  protected T target;

  /**
   * Each view field here keeps a clickable view only so unbind can remove its listener. Views that
   * are also fragment fields are stored both here and on the target.
   */
  private View viewUser;

  private View viewIntegral;

  private View viewVip;

  private View viewOrderAll;

  private View viewOrderPay;

  private View viewOrderTransit;

  private View viewOrderTransiting;

  private View viewOrderAftersale;

  private View viewCoupon;

  private View viewStore;

  private View viewAddress;

  private View viewAboutAfter;

  private View viewSetting;

  private View viewMessage;

  private View viewHead;

  /**
   * Expects source to be the root inflated from the fragment's layout. Any listed id that is
   * missing makes the lookup throw, and the description string names the field or method that
   * needed it.
   */
  public UserFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // This lookup also throws if the view found is not of the given class, so a changed view type
    // fails here rather than at first use.
    target.sv_scrollView = Utils.findRequiredViewAsType(source, R.id.fragment_user_sv_scrollView, "field 'sv_scrollView'", MScrollView.class);
    target.rl_color = Utils.findRequiredViewAsType(source, R.id.fragment_user_rl_color, "field 'rl_color'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.fragment_user_tv_title, "field 'tv_title'", TextView.class);
    target.iv_message = Utils.findRequiredViewAsType(source, R.id.fragment_user_iv_message, "field 'iv_message'", ImageView.class);
    View view;
    // tv_user is both a bound field and a click target, so the plain lookup is followed by a
    // separate cast and listener registration.
    view = Utils.findRequiredView(source, R.id.fragment_user_tv_user, "field 'tv_user' and method 'onViewClicked'");
    target.tv_user = Utils.castView(view, R.id.fragment_user_tv_user, "field 'tv_user'", TextView.class);
    this.viewUser = view;
    // The debouncing listener ignores a click that follows another before the next frame, so a
    // fast double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_user_tv_integral, "field 'tv_integral' and method 'onViewClicked'");
    target.tv_integral = Utils.castView(view, R.id.fragment_user_tv_integral, "field 'tv_integral'", TextView.class);
    this.viewIntegral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Badge views only display counts, so they get no listener and no stored reference.
    target.tv_redPay = Utils.findRequiredViewAsType(source, R.id.fragment_user_tv_red_pay, "field 'tv_redPay'", TextView.class);
    target.tv_redTransit = Utils.findRequiredViewAsType(source, R.id.fragment_user_tv_red_transit, "field 'tv_redTransit'", TextView.class);
    target.tv_redTransiting = Utils.findRequiredViewAsType(source, R.id.fragment_user_tv_red_transiting, "field 'tv_redTransiting'", TextView.class);
    target.tv_redMsg = Utils.findRequiredViewAsType(source, R.id.fragment_user_tv_red_msg, "field 'tv_redMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_user_iv_vip, "field 'iv_vip' and method 'onViewClicked'");
    target.iv_vip = Utils.castView(view, R.id.fragment_user_iv_vip, "field 'iv_vip'", ImageView.class);
    this.viewVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Rows bound only for clicks have no field on the fragment; the view is kept here solely so
    // unbind can detach it.
    view = Utils.findRequiredView(source, R.id.fragment_user_rl_order_all, "method 'onViewClicked'");
    this.viewOrderAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_user_rl_order_pay, "method 'onViewClicked'");
    this.viewOrderPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_user_rl_order_transit, "method 'onViewClicked'");
    this.viewOrderTransit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_user_rl_order_transiting, "method 'onViewClicked'");
    this.viewOrderTransiting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_user_rl_order_aftersale, "method 'onViewClicked'");
    this.viewOrderAftersale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_user_rl_coupon, "method 'onViewClicked'");
    this.viewCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_user_rl_store, "method 'onViewClicked'");
    this.viewStore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_user_rl_address, "method 'onViewClicked'");
    this.viewAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_user_rl_aboutAfter, "method 'onViewClicked'");
    this.viewAboutAfter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_user_rl_setting, "method 'onViewClicked'");
    this.viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_user_rl_message, "method 'onViewClicked'");
    this.viewMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Bound last but dispatched through the same onViewClicked branch as the name label.
    view = Utils.findRequiredView(source, R.id.fragment_user_iv_head, "method 'onViewClicked'");
    this.viewHead = view;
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
    // A second call throws because target was cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fragment fields are cleared first and listeners detached after, so neither the fragment nor
    // the views keep references to each other.
    target.sv_scrollView = null;
    target.rl_color = null;
    target.tv_title = null;
    target.iv_message = null;
    target.tv_user = null;
    target.tv_integral = null;
    target.tv_redPay = null;
    target.tv_redTransit = null;
    target.tv_redTransiting = null;
    target.tv_redMsg = null;
    target.iv_vip = null;

    // Each stored click view drops its listener before its reference is cleared; the views
    // themselves stay in the hierarchy.
    this.viewUser.setOnClickListener(null);
    this.viewUser = null;
    this.viewIntegral.setOnClickListener(null);
    this.viewIntegral = null;
    this.viewVip.setOnClickListener(null);
    this.viewVip = null;
    this.viewOrderAll.setOnClickListener(null);
    this.viewOrderAll = null;
    this.viewOrderPay.setOnClickListener(null);
    this.viewOrderPay = null;
    this.viewOrderTransit.setOnClickListener(null);
    this.viewOrderTransit = null;
    this.viewOrderTransiting.setOnClickListener(null);
    this.viewOrderTransiting = null;
    this.viewOrderAftersale.setOnClickListener(null);
    this.viewOrderAftersale = null;
    this.viewCoupon.setOnClickListener(null);
    this.viewCoupon = null;
    this.viewStore.setOnClickListener(null);
    this.viewStore = null;
    this.viewAddress.setOnClickListener(null);
    this.viewAddress = null;
    this.viewAboutAfter.setOnClickListener(null);
    this.viewAboutAfter = null;
    this.viewSetting.setOnClickListener(null);
    this.viewSetting = null;
    this.viewMessage.setOnClickListener(null);
    this.viewMessage = null;
    this.viewHead.setOnClickListener(null);
    this.viewHead = null;

    // Cleared last so a repeated unbind fails at the check above instead of dereferencing the
    // already-null view fields.
    this.target = null;
  }
}
