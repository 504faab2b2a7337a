/*
 * Binds the home screen fragment's views and taps to that fragment. The constructor looks up each
 * required view in the source layout, casts it and stores it in a field of the target. Taps on
 * four views are routed to the target's onViewClicked, and those four views are also kept in this
 * binder's own fields. unbind later uses them to detach the listeners, clears the target's view
 * fields, and drops the target, so it works only once after construction.
 */
package com.cyvitec.store.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.store.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
    /**
     * Held from construction until unbind; null means the bindings were already cleared.
     */
    protected T target;
    /**
     * This and the next three fields are the views that were given a click listener, kept so
     * unbind can remove those listeners.
     */
    private View locationView;
    private View locationRowView;
    private View messageView;
    private View searchView;

    public HomeFragment_ViewBinding(final T target, View source) {
        this.target = target;
        target.rl_title = Utils.findRequiredViewAsType(source, R.id.fragment_home_rl_title, "field 'rl_title'", RelativeLayout.class);
        // Butter Knife's findRequiredView throws if the id is not in the layout, and uses the
        // description text to name the field and method in that error.
        View view = Utils.findRequiredView(source, R.id.fragment_home_iv_location, "field 'iv_location' and method 'onViewClicked'");
        target.iv_location = Utils.castView(view, R.id.fragment_home_iv_location, "field 'iv_location'", ImageView.class);
        this.locationView = view;
        // Butter Knife's debouncing listener passes on one click and drops further clicks until it
        // re-enables, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                // Each of the four listeners calls the same onViewClicked with the tapped view, so
                // the target must tell them apart by that view.
                target.onViewClicked(v);
            }
        });
        target.rl_color = Utils.findRequiredViewAsType(source, R.id.fragment_home_rl_color, "field 'rl_color'", RelativeLayout.class);
        target.iv_message = Utils.findRequiredViewAsType(source, R.id.fragment_home_iv_message, "field 'iv_message'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.fragment_home_rl_location, "field 'rl_location' and method 'onViewClicked'");
        target.rl_location = Utils.castView(view, R.id.fragment_home_rl_location, "field 'rl_location'", RelativeLayout.class);
        this.locationRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.iv_car = Utils.findRequiredViewAsType(source, R.id.fragment_home_iv_car, "field 'iv_car'", ImageView.class);
        target.tv_location = Utils.findRequiredViewAsType(source, R.id.fragment_home_tv_location, "field 'tv_location'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fragment_home_rl_message, "field 'rl_message' and method 'onViewClicked'");
        target.rl_message = Utils.castView(view, R.id.fragment_home_rl_message, "field 'rl_message'", RelativeLayout.class);
        this.messageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tv_red = Utils.findRequiredViewAsType(source, R.id.fragment_home_tv_red, "field 'tv_red'", TextView.class);
        target.iv_search = Utils.findRequiredViewAsType(source, R.id.fragment_home_iv_search, "field 'iv_search'", ImageView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_home_mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_home_mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.flZhu = Utils.findRequiredViewAsType(source, R.id.fl_zhu, "field 'flZhu'", FrameLayout.class);
        // The search row gets no field on the target; only its click is bound, so searchView is
        // the only reference held to it.
        view = Utils.findRequiredView(source, R.id.fragment_home_ll_search, "method 'onViewClicked'");
        this.searchView = view;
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
        // A second unbind finds the target already nulled and fails here instead of touching views
        // again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.rl_title = null;
        target.iv_location = null;
        target.rl_color = null;
        target.iv_message = null;
        target.rl_location = null;
        target.iv_car = null;
        target.tv_location = null;
        target.rl_message = null;
        target.tv_red = null;
        target.iv_search = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.flZhu = null;
        // Each listener is removed before the reference is dropped, so these views no longer call
        // back into a target whose bindings are gone.
        this.locationView.setOnClickListener(null);
        this.locationView = null;
        this.locationRowView.setOnClickListener(null);
        this.locationRowView = null;
        this.messageView.setOnClickListener(null);
        this.messageView = null;
        this.searchView.setOnClickListener(null);
        this.searchView = null;
        // Cleared last, after every view and listener has been released.
        this.target = null;
    }
}
