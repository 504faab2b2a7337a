/*
 * Connects VipCardActivity's annotated fields and click method to the views of a given root view.
 * The constructor looks up each required view, casts it into the matching field, and attaches a
 * debouncing click listener on the four clickable ones. Each listener forwards to
 * target.onViewClicked. unbind reverses this by nulling the fields and detaching the listeners,
 * and may run once.
 */
package com.cyvitec.store.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.store.R;

public class VipCardActivity_ViewBinding<T extends VipCardActivity> implements Unbinder {
    protected T target;

    /**
     * These four clickable views are held here so that unbind can remove their listeners after the
     * target's fields have been nulled.
     */
    private View backView;
private View refreshView;
private View zfbView;
private View wxView;

    public VipCardActivity_ViewBinding(T target, View source) {
        this.target = target;

        View view;
        // Utils.findRequiredView throws IllegalStateException naming the field and method in the
        // message when the id is missing from source, so a layout without these views fails at
        // bind time.
        view = Utils.findRequiredView(source, R.id.activity_vip_card_iv_back, "field 'v_back' and method 'onViewClicked'");
        target.v_back = Utils.castView(view, R.id.activity_vip_card_iv_back, "field 'v_back'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been posted
        // back. A quick double tap therefore calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_vip_card_ib_refresh, "field 'ib_refresh' and method 'onViewClicked'");
        target.ib_refresh = Utils.castView(view, R.id.activity_vip_card_ib_refresh, "field 'ib_refresh'", ImageButton.class);
        refreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // iv_code has no click handler, so it is found and cast in one step and no view reference
        // is kept for unbind.
        target.iv_code = Utils.findRequiredViewAsType(source, R.id.activity_vip_card_iv_code, "field 'iv_code'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.activity_vip_card_ll_zfb, "field 'll_zfb' and method 'onViewClicked'");
        target.ll_zfb = Utils.castView(view, R.id.activity_vip_card_ll_zfb, "field 'll_zfb'", LinearLayout.class);
        zfbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_vip_card_ll_wx, "field 'll_wx' and method 'onViewClicked'");
        target.ll_wx = Utils.castView(view, R.id.activity_vip_card_ll_wx, "field 'll_wx'", LinearLayout.class);
        wxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // rl_error is also bound without a listener. The activity only toggles its visibility.
        target.rl_error = Utils.findRequiredViewAsType(source, R.id.activity_vip_card_rl_error, "field 'rl_error'", RelativeLayout.class);
    }

    @Override
    public final void unbind() {
        T target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.v_back = null;
        target.ib_refresh = null;
        target.iv_code = null;
        target.ll_zfb = null;
        target.ll_wx = null;
        target.rl_error = null;

        // Detaching the listeners drops their references to target, so the views no longer keep
        // the activity reachable.
        backView.setOnClickListener(null);
        backView = null;
        refreshView.setOnClickListener(null);
        refreshView = null;
        zfbView.setOnClickListener(null);
        zfbView = null;
        wxView.setOnClickListener(null);
        wxView = null;

        this.target = null;
    }
}
