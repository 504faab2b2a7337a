/*
 * Binds the RegisterActivity view fields from a source view tree and routes clicks on the send
 * label, register button and agreement label to the activity's onViewClicked. unbind clears the
 * fields, detaches those three listeners and then the target itself, so it works only once.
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

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  /**
   * These views are kept so unbind can remove the listeners attached in the constructor.
   */
  private View tvSendView;

  private View btRegisterView;

  private View tvAgreementView;

  /**
   * Each lookup throws if its id is missing or the view is of another class. All three clickable
   * views use one handler, which tells them apart by id.
   */
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.et_phone = Utils.findRequiredViewAsType(source, R.id.activity_register_et_phone, "field 'et_phone'", EditText.class);
    // The view is found once and then cast, so the tv_send field and the click listener refer to
    // the same view.
    View view = Utils.findRequiredView(source, R.id.activity_register_tv_send, "field 'tv_send' and method 'onViewClicked'");
    target.tv_send = Utils.castView(view, R.id.activity_register_tv_send, "field 'tv_send'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.et_code = Utils.findRequiredViewAsType(source, R.id.activity_register_et_code, "field 'et_code'", EditText.class);
    target.et_pwd = Utils.findRequiredViewAsType(source, R.id.activity_register_et_pwd, "field 'et_pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.activity_register_bt_register, "field 'bt_register' and method 'onViewClicked'");
    target.bt_register = Utils.castView(view, R.id.activity_register_bt_register, "field 'bt_register'", Button.class);
    btRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_register_tv_agreement, "field 'tv_agreement' and method 'onViewClicked'");
    target.tv_agreement = Utils.castView(view, R.id.activity_register_tv_agreement, "field 'tv_agreement'", TextView.class);
    tvAgreementView = view;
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
    // this.target is nulled at the end, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_phone = null;
    target.tv_send = null;
    target.et_code = null;
    target.et_pwd = null;
    target.bt_register = null;
    target.tv_agreement = null;

    // Dropping the listeners releases the anonymous classes that capture the activity.
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    btRegisterView.setOnClickListener(null);
    btRegisterView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;

    this.target = null;
  }
}
