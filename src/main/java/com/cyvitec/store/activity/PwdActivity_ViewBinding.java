/*
 * Wires PwdActivity's five bound views from a root view. Each required view is looked up by id and
 * cast to its field's type. The send label and the reset button get debouncing click listeners
 * that both call onViewClicked. The two clickable views are kept so unbind can detach their
 * listeners. unbind nulls every field and may run only once.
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

public class PwdActivity_ViewBinding<T extends PwdActivity> implements Unbinder {
    protected T target;

    private View sendView;

    private View resetView;

    public PwdActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The description string names the field in the exception raised when the id is missing or
        // the view has another type.
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.activity_pwd_et_phone, "field 'et_phone'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.activity_pwd_tv_send, "field 'tv_send' and method 'onViewClicked'");
        target.tv_send = Utils.castView(view, R.id.activity_pwd_tv_send, "field 'tv_send'", TextView.class);
        // Kept only so unbind can remove this listener later.
        sendView = view;
        // The debouncing listener ignores a further click that arrives before the previous one has
        // been handled, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.et_code = Utils.findRequiredViewAsType(source, R.id.activity_pwd_et_code, "field 'et_code'", EditText.class);
        target.et_pwd = Utils.findRequiredViewAsType(source, R.id.activity_pwd_et_pwd, "field 'et_pwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.activity_pwd_bt_reset, "field 'bt_reset' and method 'onViewClicked'");
        target.bt_reset = Utils.castView(view, R.id.activity_pwd_bt_reset, "field 'bt_reset'", Button.class);
        resetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.et_phone = null;
        target.tv_send = null;
        target.et_code = null;
        target.et_pwd = null;
        target.bt_reset = null;

        // Listeners are detached because the views may outlive this binding, and the listeners
        // still refer to the target.
        sendView.setOnClickListener(null);
        sendView = null;
        resetView.setOnClickListener(null);
        resetView = null;

        // Clearing target last marks the binding as released.
        this.target = null;
    }
}
