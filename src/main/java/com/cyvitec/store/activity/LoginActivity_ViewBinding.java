/*
 * Binds LoginActivity's two input fields, the forgot-password link and the login button. It routes
 * the link and the button to onViewClicked through debouncing listeners. unbind nulls all four
 * fields and detaches both listeners; a second call throws IllegalStateException because target is
 * already null.
 */
package com.cyvitec.store.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.store.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View viewForget;

  private View viewLogin;

  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.et_user = Utils.findRequiredViewAsType(source, R.id.activity_login_et_user, "field 'et_user'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.activity_login_et_pwd, "field 'et_pwd'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.activity_login_tv_forget, "field 'tv_forget' and method 'onViewClicked'");
    target.tv_forget = Utils.castView(view, R.id.activity_login_tv_forget, "field 'tv_forget'", TextView.class);
    viewForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_bt_login, "field 'bt_login' and method 'onViewClicked'");
    target.bt_login = Utils.castView(view, R.id.activity_login_bt_login, "field 'bt_login'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_user = null;
    target.et_pwd = null;
    target.tv_forget = null;
    target.bt_login = null;

    // Listeners are removed before the view references are dropped, so later clicks no longer
    // reach the activity.
    viewForget.setOnClickListener(null);
    viewForget = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;

    this.target = null;
  }
}
