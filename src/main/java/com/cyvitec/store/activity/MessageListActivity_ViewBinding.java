/*
 * Binds the pull-to-refresh list to MessageListActivity.pullListView and throws if the layout
 * lacks the id or the view has another type. unbind clears the field and the target, and a second
 * unbind throws IllegalStateException.
 */
package com.cyvitec.store.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvitec.store.R;

public class MessageListActivity_ViewBinding<T extends MessageListActivity> implements Unbinder {
    protected T target;

  public MessageListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.pullListView = Utils.findRequiredViewAsType(source, R.id.activity_message_list_plv_listView, "field 'pullListView'", PullToRefreshListView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullListView = null;

    this.target = null;
  }
}
