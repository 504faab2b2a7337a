/*
 * Wires views from ModeOfPaymentActivity's layout into its fields and routes clicks on the pay
 * button and the two channel rows to onViewClicked. The constructor uses the required-view helpers
 * and keeps each clicked view so unbind can detach its listener. unbind clears the fields and
 * listeners and then drops the target; after that, a second call throws.
 */
package com.cyvitec.store.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lonn.core.view.TitleView;
import com.cyvitec.store.R;

public class ModeOfPaymentActivity_ViewBinding<T extends ModeOfPaymentActivity> implements Unbinder {
    protected T target;

    private View tvPayView;
    private View alipayView;
    private View weChatView;

    public ModeOfPaymentActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
        target.ivAlipay = Utils.findRequiredViewAsType(source, R.id.iv_alipay, "field 'ivAlipay'", ImageView.class);
        target.ivWeChat = Utils.findRequiredViewAsType(source, R.id.iv_we_chat, "field 'ivWeChat'", ImageView.class);
        View view;
        // tv_pay is both a bound field and a click source, so one lookup serves both: it is cast
        // to TextView for the field and stored for unbinding.
        view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onViewClicked'");
        target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
        tvPayView = view;
        // Each of the three views gets a DebouncingOnClickListener, which filters rapid repeat
        // taps and then passes the clicked view on. onViewClicked switches on that view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_alipay, "method 'onViewClicked'");
        alipayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_we_chat, "method 'onViewClicked'");
        weChatView = view;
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
        // A null target marks the bindings as already cleared, so repeated unbinding is rejected
        // here before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleView = null;
        target.ivAlipay = null;
        target.ivWeChat = null;
        target.tvPay = null;
        tvPayView.setOnClickListener(null);
        tvPayView = null;
        alipayView.setOnClickListener(null);
        alipayView = null;
        weChatView.setOnClickListener(null);
        weChatView = null;

        this.target = null;
    }
}
