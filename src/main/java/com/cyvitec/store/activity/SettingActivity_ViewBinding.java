/*
 * Attaches the settings screen's title bar, three clickable rows and version label to the matching
 * fields of the target activity. All three rows send their clicks to the target's
 * onViewClicked(View), which branches on the view id. unbind() clears the fields, removes the
 * listeners and drops the target. A second call throws.
 */
package com.cyvitec.store.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lonn.core.view.TitleView;
import com.cyvitec.store.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  private View rlLogoutView;

  private View rlPwdView;

  private View rlAboutView;

  /**
   * Each find-and-cast call throws right away if its id is missing from the layout or has an
   * unexpected type. So this returns either with all five fields set or not at all.
   */
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The title bar is a plain field with no click handler, so no private reference to it is kept
    // for unbinding.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    view = Utils.findRequiredView(source, R.id.activity_setting_rl_logout, "field 'rl_logout' and method 'onViewClicked'");
    target.rl_logout = Utils.castView(view, R.id.activity_setting_rl_logout, "field 'rl_logout'", RelativeLayout.class);
    // A private reference is kept only for clickable rows, so that unbind() can remove their
    // listeners.
    rlLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_setting_rl_pwd, "field 'rl_pwd' and method 'onViewClicked'");
    target.rl_pwd = Utils.castView(view, R.id.activity_setting_rl_pwd, "field 'rl_pwd'", RelativeLayout.class);
    rlPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.activity_address_select_tv_version, "field 'tv_version'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_setting_rl_about, "field 'rl_about' and method 'onViewClicked'");
    target.rl_about = Utils.castView(view, R.id.activity_setting_rl_about, "field 'rl_about'", RelativeLayout.class);
    rlAboutView = view;
    // A debouncing listener ignores a second click that arrives before the first one is handled.
    // This stops a double tap from opening two dialogs or two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public final void unbind() {
    // A null target means the bindings were already cleared. The exception makes a repeated unbind
    // easy to spot.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.rl_logout = null;
    target.rl_pwd = null;
    target.tv_version = null;
    target.rl_about = null;

    // The listeners are removed before the references are dropped. The anonymous listeners capture
    // the target, so a view that lives on would otherwise keep the activity alive.
    rlLogoutView.setOnClickListener(null);
    rlLogoutView = null;
    rlPwdView.setOnClickListener(null);
    rlPwdView = null;
    rlAboutView.setOnClickListener(null);
    rlAboutView = null;

    this.target = null;
  }
}
