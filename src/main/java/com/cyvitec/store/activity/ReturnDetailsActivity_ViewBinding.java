/*
 * Binds the activity's title bar, order code and time labels and list from the given root view
 * into the target's fields. unbind clears those fields once and throws if it is called again.
 */
package com.cyvitec.store.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lonn.core.view.TitleView;
import com.cyvitec.store.R;

public class ReturnDetailsActivity_ViewBinding<T extends ReturnDetailsActivity> implements Unbinder {
	protected T target;

	public ReturnDetailsActivity_ViewBinding(T target, View source) {
		this.target = target;

		// findRequiredViewAsType fails when the id is absent or the view has another type; the
		// quoted text names the field in that error.
		target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
		target.tvOrderCode = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tvOrderCode'", TextView.class);
		target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.titleView = null;
		target.tvOrderCode = null;
		target.tvOrderTime = null;
		target.recyclerView = null;

		this.target = null;
	}
}
