/*
 * Binds the result screen's title, hint and button views to the activity's fields, and routes
 * clicks on both buttons to onViewClicked. It keeps the two button views so that unbind can detach
 * their listeners after the fields are cleared. Calling unbind a second time throws
 * IllegalStateException.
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

public class PayForResultsActivity_ViewBinding<T extends PayForResultsActivity> implements Unbinder {
  protected T target;

  /**
   * The view is held here, not just in the target, because unbind nulls the target field before
   * removing the listener.
   */
  private View tvButton1View;

  private View tvButton2View;

  public PayForResultsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.ivHintImage = Utils.findRequiredViewAsType(source, R.id.iv_hint_image, "field 'ivHintImage'", ImageView.class);
    target.tvHint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint_1, "field 'tvHint1'", TextView.class);
    target.tvHint2 = Utils.findRequiredViewAsType(source, R.id.tv_hint_2, "field 'tvHint2'", TextView.class);
    View view;
    // The view is looked up once and used twice: cast for the field, and given the click listener.
    view = Utils.findRequiredView(source, R.id.tv_button_1, "field 'tvButton1' and method 'onViewClicked'");
    target.tvButton1 = Utils.castView(view, R.id.tv_button_1, "field 'tvButton1'", TextView.class);
    tvButton1View = view;
    // DebouncingOnClickListener forwards the click to onViewClicked, which switches on the clicked
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_button_2, "field 'tvButton2' and method 'onViewClicked'");
    target.tvButton2 = Utils.castView(view, R.id.tv_button_2, "field 'tvButton2'", TextView.class);
    tvButton2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.ivHintImage = null;
    target.tvHint1 = null;
    target.tvHint2 = null;
    target.tvButton1 = null;
    target.tvButton2 = null;

    // Removing the listeners stops clicks from reaching an activity that has already been unbound.
    tvButton1View.setOnClickListener(null);
    tvButton1View = null;
    tvButton2View.setOnClickListener(null);
    tvButton2View = null;

    this.target = null;
  }
}
