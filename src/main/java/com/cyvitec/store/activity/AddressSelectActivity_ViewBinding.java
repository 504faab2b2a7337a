/*
 * Connects AddressSelectActivity's list, location row and label fields to views in the given
 * source view. Clicks on the location row go to onViewClicked through a debouncing listener, and
 * unbind clears the fields and that listener again.
 */
package com.cyvitec.store.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.store.R;

public class AddressSelectActivity_ViewBinding<T extends AddressSelectActivity> implements Unbinder {
  protected T target;

  /**
   * The location row is kept here so that unbind can remove its click listener after the
   * activity's own field has been nulled.
   */
  private View locationView;

  public AddressSelectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.activity_address_select_lv_listView, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.activity_address_select_rl_location, "field 'rl_location' and method 'onViewClicked'");
    target.rl_location = Utils.castView(view, R.id.activity_address_select_rl_location, "field 'rl_location'", RelativeLayout.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.activity_address_select_tv_location, "field 'tv_location'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A binding can be cleared only once, because target is set to null at the end of unbind and a
    // second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.rl_location = null;
    target.tv_location = null;

    locationView.setOnClickListener(null);
    locationView = null;

    this.target = null;
  }
}
