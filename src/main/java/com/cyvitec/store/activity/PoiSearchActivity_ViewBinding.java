/*
 * Binds the back button, search box, map view and result list into the activity's fields, and
 * sends back-button clicks to onViewClicked. Only the back button gets a listener, so unbind
 * detaches only that one before clearing the fields and the target.
 */
package com.cyvitec.store.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvitec.store.R;

public class PoiSearchActivity_ViewBinding<T extends PoiSearchActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener after the target's field has been nulled.
   */
  private View ivBackView;

  public PoiSearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_poi_search_iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.activity_poi_search_iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        // onViewClicked takes no argument, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    target.et_search = Utils.findRequiredViewAsType(source, R.id.activity_poi_search_et_search, "field 'et_search'", EditText.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.activity_poi_search_mapView, "field 'mapView'", MapView.class);
    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.activity_poi_search_mPullToRefreshListView, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.et_search = null;
    target.mapView = null;
    target.mPullToRefreshListView = null;

    // Detaching the listener stops a late click from calling into the unbound activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
