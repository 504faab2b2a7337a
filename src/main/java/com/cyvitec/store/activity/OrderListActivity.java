/*
 * Shows the user's orders in four swipeable tabs, each an OrderTabFragment filtered by a status
 * number. The starting tab comes from the "tab" extra, read in initExtras on creation and in
 * onNewIntent when the activity is reused. The pager and its tab indicator are wired in
 * initTitleBar. Closing the screen always opens MainActivity before finishing.
 */
package com.cyvitec.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.lonn.core.utils.ResourceUtils;
import com.cyvitec.store.R;
import com.cyvitec.store.base.BaseActivity;
import com.cyvitec.store.fragment.OrderTabFragment;
import com.viewpagerindicator.TabPageIndicator;

public class OrderListActivity extends BaseActivity {

	/**
	 * Tab labels in pager order; their count is also the page count returned by getCount.
	 */
	private static final String[] tabTitles = {"全部", "待付款", "待配送", "配送中"};

	@BindView(R.id.activity_order_list_tpi_indicator)
	TabPageIndicator mIndicator;

	@BindView(R.id.activity_order_list_vp_viewPager)
	ViewPager mViewPager;

	private int selectedTab = 0;

	@Override
	protected final void initExtras(Bundle arguments) {
		selectedTab = arguments.getInt("tab", 0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// The new tab is applied only once the pager is bound; before that the "tab" extra of the
		// new intent is ignored.
		if(mViewPager != null){
			selectedTab = intent.getIntExtra("tab", 0);
			mViewPager.setCurrentItem(selectedTab);
		}
		
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.activity_order_list);
	}

	@Override
	protected final void initData() {

		titleView.setTitle("我的订单");
		titleView.setThemeColor(ResourceUtils.getColor(this,R.color.brown));
	}

	@Override
	protected final void initListeners() {

	}

	@Override
	protected final void initTitleBar() {

		// The indicator must be given the pager after the adapter is set, so that it can read the
		// page titles from it.
		OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		mIndicator.setViewPager(mViewPager);
		mViewPager.setCurrentItem(selectedTab);
	}

	@Override
	public void finish() {

		// Finishing this screen always starts MainActivity, so backing out of the order list lands
		// on the main screen.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);

		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private final class OrderPagerAdapter extends FragmentPagerAdapter {

		OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public final Fragment getItem(int position) {

			// Position 0 maps to status -1, and positions 1 to 3 map to statuses 1 to 3. Any other
			// position would keep -1, but getCount limits positions to 0..3.
			int status = -1;
			switch (position) {
				case 0:
					status = -1;
					break;
				case 1:
					status = 1;
					break;
				case 2:
					status = 2;
					break;
				case 3:
					status = 3;
					break;
			}
			return OrderTabFragment.newInstance(status);
		}
		@Override
		public final CharSequence getPageTitle(int position) {
			// The modulo keeps the index in range; for example, position 5 gives 5 % 4 = 1.
			return tabTitles[position % tabTitles.length];
		}
		@Override
		public final int getCount() {
			return tabTitles.length;
		}
	}

}
