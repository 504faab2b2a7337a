/*
 * Looks up HtmlActivity's title view, progress bar and web view from the layout and assigns them
 * to the activity, throwing if any id is missing or has the wrong type. unbind nulls all three
 * fields and throws if called a second time. No click listeners are bound here.
 */
package com.cyvitec.store.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lonn.core.view.TitleView;
import com.cyvitec.store.R;

public class HtmlActivity_ViewBinding<T extends HtmlActivity> implements Unbinder {
  protected T target;

  public HtmlActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.activity_html_pb_progressBar, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.activity_html_wv_webView, "field 'webView'", WebView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.progressBar = null;
    target.webView = null;

    this.target = null;
  }
}
