/*
 * Connects a search screen's views to its fields and click handler, then detaches them again. The
 * constructor looks up the back icon, the dustbin icon, the grid and the search text box under the
 * given root view, and stores them on the target. Both icons send their clicks to the target's
 * single onViewClicked(View). unbind() undoes all of this and may run only once per binding.
 */
package com.cyvitec.store.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvitec.store.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View ivDustbinView;

  /**
   * Each lookup fails with an exception naming the field if the id is missing or the view has the
   * wrong type. Because of that, every field is set once this returns.
   */
  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_search_iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.activity_search_iv_back, "field 'iv_back'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_search_iv_dustbin, "field 'iv_dustbin' and method 'onViewClicked'");
    target.iv_dustbin = Utils.castView(view, R.id.activity_search_iv_dustbin, "field 'iv_dustbin'", ImageView.class);
    ivDustbinView = view;
    // Both listeners pass the clicked view along, so onViewClicked can tell the back icon from the
    // dustbin icon by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.gv_gridView = Utils.findRequiredViewAsType(source, R.id.activity_search_gv_gridView, "field 'gv_gridView'", GridView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.activity_search_et_search, "field 'et_search'", EditText.class);
  }

  @Override
  public final void unbind() {
    // A cleared target marks a finished unbind, so a second call throws instead of failing with a
    // null pointer later on.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.iv_dustbin = null;
    target.gv_gridView = null;
    target.et_search = null;

    // Removing the listeners lets the views stop holding the anonymous classes, which refer to the
    // old target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivDustbinView.setOnClickListener(null);
    ivDustbinView = null;

    this.target = null;
  }
}
