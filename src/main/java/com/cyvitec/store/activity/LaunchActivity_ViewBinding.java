/*
 * Binds LaunchActivity's iv_image field to the required ImageView in the source hierarchy and
 * clears it on unbind. With no click targets, there are no listeners to hold or detach.
 */
package com.cyvitec.store.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvitec.store.R;

public class LaunchActivity_ViewBinding<T extends LaunchActivity> implements Unbinder {
  protected T target;

  public LaunchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_image = Utils.findRequiredViewAsType(source, R.id.activity_launch_iv_image, "field 'iv_image'", ImageView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_image = null;

    this.target = null;
  }
}
