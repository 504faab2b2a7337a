/*
 * Connects the return application screen to its layout. The constructor looks up each labelled
 * view by id in the source view and stores it in the matching field of the target. It also
 * attaches a debounced click listener to the rl view, which forwards to onViewClicked. unbind
 * reverses this once: it nulls every bound field, removes the rl listener and drops the target. A
 * second call throws IllegalStateException.
 */
package com.cyvitec.store.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lonn.core.view.TitleView;
import com.cyvitec.store.R;

public class ReturnGoodsDetailsActivity_ViewBinding<T extends ReturnGoodsDetailsActivity> implements Unbinder {
	protected T target;
	/**
	 * Kept so unbind can detach the click listener installed here.
	 */
	private View rlView;

	public ReturnGoodsDetailsActivity_ViewBinding(final T target, View source) {
		this.target = target;

		// Each lookup fails with an error naming the quoted field when the id is missing or its
		// view has a different type, so the layout must provide every view bound here.
		target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TitleView.class);
		target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
		target.tvOrderCode = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tvOrderCode'", TextView.class);
		target.tvApplyCode = Utils.findRequiredViewAsType(source, R.id.tv_apply_code, "field 'tvApplyCode'", TextView.class);
		target.tvRefundAmount = Utils.findRequiredViewAsType(source, R.id.tv_refund_amount, "field 'tvRefundAmount'", TextView.class);
		target.rlRefundAmount = Utils.findRequiredViewAsType(source, R.id.rl_refund_amount, "field 'rlRefundAmount'", RelativeLayout.class);
		target.tvRefundStatus = Utils.findRequiredViewAsType(source, R.id.tv_refund_status, "field 'tvRefundStatus'", TextView.class);
		target.ivCommodityImg = Utils.findRequiredViewAsType(source, R.id.iv_commodity_img, "field 'ivCommodityImg'", ImageView.class);
		target.tvCommodityName = Utils.findRequiredViewAsType(source, R.id.tv_commodity_name, "field 'tvCommodityName'", TextView.class);
		target.tvCommodityExplain = Utils.findRequiredViewAsType(source, R.id.tv_commodity_explain, "field 'tvCommodityExplain'", TextView.class);
		target.tvCommodityUnit = Utils.findRequiredViewAsType(source, R.id.tv_commodity_unit, "field 'tvCommodityUnit'", TextView.class);
		target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
		target.tvTheReturnReason = Utils.findRequiredViewAsType(source, R.id.tv_the_return_reason, "field 'tvTheReturnReason'", TextView.class);
		target.tvDetailed = Utils.findRequiredViewAsType(source, R.id.tv_detailed, "field 'tvDetailed'", TextView.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		target.rl2 = Utils.findRequiredViewAsType(source, R.id.rl2, "field 'rl2'", RelativeLayout.class);
		target.ivCommodityImg2 = Utils.findRequiredViewAsType(source, R.id.iv_commodity_img2, "field 'ivCommodityImg2'", ImageView.class);
		target.tvCommodityName2 = Utils.findRequiredViewAsType(source, R.id.tv_commodity_name2, "field 'tvCommodityName2'", TextView.class);
		target.tvCommodityUnit2 = Utils.findRequiredViewAsType(source, R.id.tv_commodity_unit2, "field 'tvCommodityUnit2'", TextView.class);
		target.tvZpQuantity = Utils.findRequiredViewAsType(source, R.id.tv_zp_quantity, "field 'tvZpQuantity'", TextView.class);
		View view;
		// rl has no field because it is needed only as a click source; the quoted text names the
		// method in the error if the view is missing.
		view = Utils.findRequiredView(source, R.id.rl, "method 'onViewClicked'");
		rlView = view;
		// DebouncingOnClickListener ignores further clicks on bound views until the main thread
		// runs its pending re-enable, so a quick double tap calls onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		// Clearing target at the end makes this check reject a second unbind.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.titleView = null;
		target.tvOrderTime = null;
		target.tvOrderCode = null;
		target.tvApplyCode = null;
		target.tvRefundAmount = null;
		target.rlRefundAmount = null;
		target.tvRefundStatus = null;
		target.ivCommodityImg = null;
		target.tvCommodityName = null;
		target.tvCommodityExplain = null;
		target.tvCommodityUnit = null;
		target.tvAmount = null;
		target.tvTheReturnReason = null;
		target.tvDetailed = null;
		target.recyclerView = null;
		target.rl2 = null;
		target.ivCommodityImg2 = null;
		target.tvCommodityName2 = null;
		target.tvCommodityUnit2 = null;
		target.tvZpQuantity = null;

		// Removing the listener drops the anonymous class's reference to target, so the view no
		// longer holds the activity.
		rlView.setOnClickListener(null);
		rlView = null;

		this.target = null;
	}
}
