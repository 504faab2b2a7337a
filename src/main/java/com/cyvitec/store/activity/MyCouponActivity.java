/*
 * Builds the coupon screen's tab pager from intent extras. initExtras fixes the mode and, in local
 * mode, parses the two coupon lists. initData then attaches a CouponPagerAdapter whose page count,
 * titles and fragments all follow the same fetchFromServer flag, so the flag must be set before
 * the adapter is created.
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
import com.cyvitec.store.bean.MyCouponBean;
import com.cyvitec.store.fragment.MyCouponFragment;
import com.cyvitec.store.utils.ObjectMapperHelper;
import com.viewpagerindicator.TabPageIndicator;

import logging.ErrorLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * Shows coupons in tabs. With fetchFromServer true it shows three status tabs whose fragments fetch
 * their own pages. Otherwise it shows two tabs fed from the JSON lists in extras.
 */
public class MyCouponActivity extends BaseActivity {
    @BindView(R.id.indicator)
    TabPageIndicator indicator;
    @BindView(R.id.pager)
    ViewPager pager;
    boolean fetchFromServer;
    List<MyCouponBean> usableCoupons;
    List<MyCouponBean> unusableCoupons;

    private static final String[] couponStatusTitles = new String[]{
            "未使用", "已使用", "已过期",
    };

    private static final String[] usableTitles = new String[]{
            "可用", "不可用",
    };

    @Override
    protected void initExtras(Bundle extras) {
        // A missing MyCouponType extra defaults to the local two-tab mode.
        fetchFromServer = extras.getBoolean("MyCouponType", false);
        if (!fetchFromServer) {
            // If parsing fails, the exception is logged and any list not yet assigned stays null.
            // A null list is then passed to its fragment as it is.
            try {
                usableCoupons = ObjectMapperHelper.getMapper().readValue(extras.getString("myCouponBeanList"), new TypeReference<ArrayList<MyCouponBean>>() {
                });
                unusableCoupons = ObjectMapperHelper.getMapper().readValue(extras.getString("myNotCouponBeanList"), new TypeReference<ArrayList<MyCouponBean>>() {
                });
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.my_coupon_activity);
    }

    @Override
    protected void initData() {
        titleView.setTitle("我的优惠券");
        titleView.setThemeColor(ResourceUtils.getColor(this, R.color.brown));

        // Through getCount, the adapter decides whether the indicator shows three tabs or two.
        CouponPagerAdapter adapter = new CouponPagerAdapter(getSupportFragmentManager());

        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initTitleBar() {
    }


    class CouponPagerAdapter extends FragmentPagerAdapter {

        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (fetchFromServer) {
                // Server mode passes no list; the fragment gets only its position, which matches
                // the order of couponStatusTitles.
                return MyCouponFragment.newInstance(position, fetchFromServer, null);
            }
            // Position 0 gets the usable list and position 1 the unusable one, matching the order
            // of usableTitles.
            return MyCouponFragment.newInstance(position, fetchFromServer, position == 0 ? usableCoupons : unusableCoupons);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (fetchFromServer) {
                // The modulo keeps any position inside the array. Because getCount equals the
                // array length, it does not wrap for the positions the pager asks for. toUpperCase
                // leaves characters without case unchanged.
                return couponStatusTitles[position % couponStatusTitles.length].toUpperCase();
            }
            return usableTitles[position % usableTitles.length].toUpperCase();
        }

        @Override
        public int getCount() {
            if (fetchFromServer) {
                return couponStatusTitles.length;
            }
            return usableTitles.length;
        }
    }


}
