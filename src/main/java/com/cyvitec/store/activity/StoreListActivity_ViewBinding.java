/*
 * Attaches the store list screen's address label, its top bar and its pull-to-refresh list to the
 * target's fields. The top bar is the only clickable view, and its clicks call the target's
 * no-argument onViewClicked(). unbind() clears all three fields and the listener, and it may run
 * only once.
 */
package com.cyvitec.store.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvitec.store.R;

public class StoreListActivity_ViewBinding<T extends StoreListActivity> implements Unbinder {
  protected T target;

  private View rlTopView;

  public StoreListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.activity_store_list_tv_address, "field 'tv_address'", TextView.class);
    // The top bar is found once, cast to a RelativeLayout, and also kept privately so unbind() can
    // remove its debouncing click listener.
    view = Utils.findRequiredView(source, R.id.activity_store_list_rl_tob, "field 'rl_top' and method 'onViewClicked'");
    target.rl_top = Utils.castView(view, R.id.activity_store_list_rl_tob, "field 'rl_top'", RelativeLayout.class);
    rlTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.pullListView = Utils.findRequiredViewAsType(source, R.id.activity_store_list_plv_listView, "field 'pullListView'", PullToRefreshListView.class);
  }

  /**
   * A second call throws IllegalStateException because the target reference is already null.
   */
  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_address = null;
    target.rl_top = null;
    target.pullListView = null;

    rlTopView.setOnClickListener(null);
    rlTopView = null;

    this.target = null;
  }
}
