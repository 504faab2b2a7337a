/*
 * Screen titled return/after-sales that pairs a tab indicator with a view pager holding two
 * fragments: returnable orders on the first tab and after-sales records on the second. initData
 * builds the adapter, attaches it to the pager and only then links the indicator to the pager.
 */
package com.cyvitec.store.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.lonn.core.utils.ResourceUtils;
import com.cyvitec.store.R;
import com.cyvitec.store.base.BaseActivity;
import com.cyvitec.store.fragment.AfterSalesRecordFragment;
import com.cyvitec.store.fragment.OrderTabFragment;
import com.viewpagerindicator.TabPageIndicator;

public class ReturnAfterSaleActivity extends BaseActivity {


    @BindView(R.id.indicator)
    TabPageIndicator indicator;
    @BindView(R.id.pager)
    ViewPager pager;

    @Override
    protected void initExtras(Bundle extras) {

    }

    /**
     * The tab count and tab labels both come from this array, so its length must match the pages
     * getItem can build.
     */
    private static final String[] titles = new String[]{"可退货订单", "售后记录"};

    @Override
    protected void initViews() {
        // Reuses the my_coupon_activity layout, which must provide the indicator and pager ids the
        // binding looks up.
        setContentView(R.layout.my_coupon_activity);
    }

    @Override
    protected void initData() {
        titleView.setTitle("退货/售后");
        titleView.setThemeColor(ResourceUtils.getColor(this,R.color.brown));

        SalesPagerAdapter adapter = new SalesPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // The pager already has its adapter at this point, so the indicator can read the page
        // count and titles from it.
        indicator.setViewPager(pager);
    }

    @Override
    protected void initListeners() {

    }


    class SalesPagerAdapter extends FragmentPagerAdapter {

        public SalesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 gets the returnable-order tab; every other position, which is only 1 with
            // two titles, gets an after-sales record list.
            if (position == 0) {
                return OrderTabFragment.newReturnInstance();
            }

            return new AfterSalesRecordFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index within the two titles; toUpperCase leaves these Chinese
            // labels unchanged.
            return titles[position % titles.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    @Override
    protected void initTitleBar() {

    }
}
