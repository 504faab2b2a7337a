/*
 * Shows the outcome of a payment and offers two buttons whose actions depend on that outcome. The
 * "pageType" extra selects success or failure, and "backType" selects where closing after a
 * success leads. On success, the first button opens the home tab of MainActivity and the second
 * opens the order list at tab 2. On failure, the first button opens the order list at tab 1 and
 * the second simply closes the screen.
 */
package com.cyvitec.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lonn.core.utils.ResourceUtils;
import com.lonn.core.view.TitleView;
import com.cyvitec.store.R;
import com.cyvitec.store.base.BaseActivity;

public class PayForResultsActivity extends BaseActivity {

	@BindView(R.id.titleView)
	TitleView titleView;
	@BindView(R.id.iv_hint_image)
	ImageView ivHintImage;
	@BindView(R.id.tv_hint_1)
	TextView tvHint1;
	@BindView(R.id.tv_hint_2)
	TextView tvHint2;
	@BindView(R.id.tv_button_1)
	TextView tvButton1;
	@BindView(R.id.tv_button_2)
	TextView tvButton2;

	boolean paySuccess;

	int backType;

	@Override
	protected final void initExtras(Bundle arguments) {
		// The success flag is read from "pageType" and defaults to failure. A missing "backType"
		// gives -1, which finish treats like the default route.
		paySuccess = arguments.getBoolean("pageType", false);
		backType = arguments.getInt("backType", -1);

	}
	
	@Override
	protected final void initViews() {
		setContentView(R.layout.pay_for_results_activity);
	}

	@Override
	protected final void initData() {

		titleView.setTitle("支付结果");

		// Only the success branch sets texts and the image. A failed payment keeps whatever the
		// layout supplies and just shows the second hint.
		if (paySuccess) {
			tvHint1.setText("支付成功，我们将尽快为您发货");
			tvButton1.setText("返回首页");
			tvButton2.setText("查看订单");
			tvHint2.setVisibility(View.GONE);
			ivHintImage.setImageDrawable(getResources().getDrawable(R.drawable.succeed_icon));
		} else {
			tvHint2.setVisibility(View.VISIBLE);
		}

		titleView.setThemeColor(ResourceUtils.getColor(this, R.color.brown));
	}

	@Override
	protected final void initListeners() {

	}

	@Override
	protected final void initTitleBar() {

	}

	@OnClick({R.id.tv_button_1, R.id.tv_button_2})
	public void onViewClicked(View view) {

		switch (view.getId()) {
			// Both buttons share this handler; the clicked view's id selects the action.
			case R.id.tv_button_1:

				if (paySuccess) {
					MainActivity.openTab(this, "home");
				} else
					openOrderList(1);

				break;
			case R.id.tv_button_2:

				if (paySuccess) {
					openOrderList(2);
				} else
					finish();

				break;
		}
	}

	/**
	 * The tab index is the page of OrderListActivity: 1 is the second tab and 2 is the third.
	 */
	private void openOrderList(int tab) {

		Intent intent = new Intent(this, OrderListActivity.class);
		intent.putExtra("tab", tab);
		startActivity(intent);
	}

	@Override
	public void finish() {

		// Only a successful payment routes on when closing: backType 2 opens the order list, 3
		// opens order details, and anything else opens MainActivity. A failed payment just closes.
		if (paySuccess) {
			Intent intent;

			switch (backType) {
				case 1:
					intent = new Intent(this, MainActivity.class);
					break;
				case 2:
					intent = new Intent(this, OrderListActivity.class);
					break;
				case 3:
					intent = new Intent(this, OrderDetailsActivity.class);
					break;
				default:
					intent = new Intent(this, MainActivity.class);
					break;

			}
			startActivity(intent);
		}
		super.finish();
	}

}
