/*
 * Shows a user's coupons in a list with swipe refresh and paged loading, in one of two modes set
 * by newInstance. With fetchFromServer, onRefresh resets pageNo to 1 and requestCoupons posts the
 * page number, a page size of 10 and pageType as status. The parsed reply then either replaces the
 * list or, on load more, is appended to it. Without fetchFromServer the list passed in is shown.
 * When pageType is 0 in that mode, a tapped coupon is returned to the calling activity. initViews
 * creates the adapter and the empty and error views that initData, initListeners and the request
 * callbacks depend on.
 */
package com.cyvitec.store.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import butterknife.BindView;

import app.http.HttpRequest;
import app.http.RequestFactory;
import app.http.ResponseListener;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.lonn.core.utils.ToastUtils;
import com.cyvitec.store.R;
import com.cyvitec.store.adapter.CouponAdapter;
import com.cyvitec.store.base.BaseFragment;
import com.cyvitec.store.bean.MyCouponBean;
import com.cyvitec.store.utils.ObjectMapperHelper;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

import logging.ErrorLogger;

/**
 * Lists a user's coupons. With fetchFromServer set, pages are fetched ten at a time.
 * Otherwise only the list passed to newInstance is shown and no request is made.
 */
public class MyCouponFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Coupons on show: the list from newInstance, or the latest page 1 after a refresh in server
     * mode; it may be null.
     */
    private List<MyCouponBean> couponList;
    /**
     * Sent as the status parameter; 0 also allows picking a coupon, and 0 and 2 set the adapter's
     * two flags.
     */
    int pageType;
    boolean fetchFromServer;
    private CouponAdapter adapter;
    private View emptyView;
    private View errorView;
    /**
     * One-based page for the next request; a refresh sets it to 1, load more raises it first, and
     * a failed load more lowers it back.
     */
    int pageNo = 1;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Sets the fields directly on the new instance and keeps the caller's list by reference.
     */
    public static MyCouponFragment newInstance(int pageType, boolean fetchFromServer, List<MyCouponBean> myCouponBeanList) {
        MyCouponFragment fragment = new MyCouponFragment();
        fragment.pageType = pageType;
        fragment.fetchFromServer = fetchFromServer;
        fragment.couponList = myCouponBeanList;
        return fragment;
    }

    @Override
    protected final View inflateLayout(LayoutInflater inflater) {
        // Inflated with no parent, so the root element's layout_ attributes are not applied.
        return inflater.inflate(R.layout.my_coupon_fragment, null);
    }


    @Override
    protected final void initViews() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Inflated against the list's parent with attachToRoot false, so the layout params resolve
        // but the views appear only once passed to setEmptyView.
        emptyView = activity.getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);
        errorView = activity.getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) recyclerView.getParent(), false);
        // Starts empty; pageType 0 passes false then true as the two flags, pageType 2 passes true
        // then false, any other value false and false.
        adapter = new CouponAdapter(activity, new ArrayList(), pageType == 2, pageType == 0);
        recyclerView.setAdapter(adapter);
        swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        // Scrolling to the end of recyclerView calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setClickListener(new CouponAdapter.CouponClickListener() {
            @Override
            public final void onCouponClick(MyCouponBean myCouponBean) {
                // Hand the picked coupon back to the calling screen
                if (!MyCouponFragment.this.fetchFromServer && MyCouponFragment.this.pageType == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("couponId", myCouponBean.getId());
                    intent.putExtra("couponName", myCouponBean.getCouponName());
                    intent.putExtra("reduceAmount", myCouponBean.getReduceAmount());
                    intent.putExtra("discount", myCouponBean.getDiscount());
                    intent.putExtra("couponRuleType", myCouponBean.getCouponRuleType());
                    // Result code 1001 with these extras goes to the activity that started this
                    // screen, which then closes.
                    MyCouponFragment.this.activity.setResult(1001, intent);
                    MyCouponFragment.this.activity.finish();
                }
            }
        });
    }

    @Override
    protected final void initData() {
        // A tap on the empty view reloads only with fetchFromServer, as otherwise a refresh just
        // shows the same list again. A tap on the error view reloads in either mode.
        if (fetchFromServer) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The loading layout replaces the empty view while the refresh is in flight.
                    MyCouponFragment.this.adapter.setEmptyView(R.layout.loading_view, (ViewGroup) MyCouponFragment.this.recyclerView.getParent());
                    MyCouponFragment.this.onRefresh();
                }
            });
        }
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MyCouponFragment.this.adapter.setEmptyView(R.layout.loading_view, (ViewGroup) MyCouponFragment.this.recyclerView.getParent());
                MyCouponFragment.this.onRefresh();
            }
        });
        swipeLayout.setOnRefreshListener(this);
    }

    @Override
    protected final void initListeners() {
        if (fetchFromServer) {
            // Server mode shows a loading view and starts the first request at once, skipping the
            // local setup below.
            adapter.setEmptyView(R.layout.loading_view, (ViewGroup) recyclerView.getParent());
            onRefresh();
            return;
        }
        // A null or empty list shows emptyView in place of rows.
        if (couponList == null || couponList.size() <= 0) {
            adapter.setNewData(couponList);
            adapter.setEmptyView(emptyView);
        } else {
            adapter.setNewData(couponList);
        }
        adapter.loadMoreComplete();
        // A local list has no further pages; loadMoreEnd(true) ends paging with the footer hidden.
        adapter.loadMoreEnd(true);
        adapter.loadMoreFail();
    }

    private void requestCoupons(final boolean isRefresh) {
        // Asks for one page of 10 filtered by status; for example pageNo 3 asks for coupons 21 to
        // 30.
        HttpRequest request = RequestFactory.createRequest("https://xsapi.shop.example/v1/xsShop/xsCouponUser/queryUserCouponList", Method.POST);
        request.addParameter("pageNo", pageNo);
        request.addParameter("pageSize", 10);
        request.addParameter("status", pageType);
        request(request, new ResponseListener() {
            @Override
            public final void onSuccess(String response) {
                try {
                    // The body is read as a JSON array of coupons; any exception thrown here or
                    // below goes to the catch.
                    List<MyCouponBean> myCouponBeans = ObjectMapperHelper.getMapper().readValue(response, new TypeReference<ArrayList<MyCouponBean>>() {
                    });
                    if (isRefresh) {
                        MyCouponFragment.this.swipeLayout.setRefreshing(false);
                        if (myCouponBeans == null) {
                            MyCouponFragment.this.adapter.setNewData(myCouponBeans);
                            MyCouponFragment.this.adapter.setEmptyView(MyCouponFragment.this.emptyView);
                        } else {
                            // couponList takes the new page, so the field and the adapter work on
                            // one list from here on.
                            MyCouponFragment.this.couponList = myCouponBeans;
                            if (MyCouponFragment.this.couponList.size() > 0) {
                                MyCouponFragment.this.adapter.setNewData(MyCouponFragment.this.couponList);
                            } else {
                                MyCouponFragment.this.adapter.setNewData(MyCouponFragment.this.couponList);
                                MyCouponFragment.this.adapter.setEmptyView(MyCouponFragment.this.emptyView);
                            }
                        }
                    } else {
                        // couponList is the adapter's own list (setNewData keeps it), so addData grows it
                        MyCouponFragment.this.adapter.addData(myCouponBeans);
                    }
                    // A short page is taken as the last one; for example 7 coupons end paging,
                    // while a full 10 lets the next scroll ask for another page.
                    if (myCouponBeans.size() < 10) {
                        MyCouponFragment.this.adapter.loadMoreEnd(true);
                    } else {
                        MyCouponFragment.this.adapter.loadMoreComplete();
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    // Processing failures are sent through onError with a fixed message, so the
                    // user gets the same toast and recovery as for a network error.
                    onError(new VolleyError("访问出错，请稍后再试"));
                }
            }

            @Override
            public final void onError(VolleyError volleyError) {
                ToastUtils.show(MyCouponFragment.this.activity, volleyError.getMessage());
                // A failed refresh shows the error view; tapping it retries from page 1. A failed
                // page is asked for again on the retry.
                if (isRefresh) {
                    // swipeLayout is nulled by the view binding's unbind, so the reply can arrive
                    // after the view is gone.
                    if (MyCouponFragment.this.swipeLayout != null) {
                        MyCouponFragment.this.swipeLayout.setRefreshing(false);
                    }
                    MyCouponFragment.this.adapter.setEmptyView(MyCouponFragment.this.errorView);
                } else {
                    // Undoes onLoadMoreRequested's increment; failing on page 3 leaves pageNo at
                    // 2, and the retry raises it back to 3.
                    pageNo--;
                    MyCouponFragment.this.adapter.loadMoreFail();
                }
            }

            @Override
            public final void onFinish() {
                if (MyCouponFragment.this.swipeLayout != null) {
                    MyCouponFragment.this.swipeLayout.setEnabled(true);
                }
                // Load more was switched off by onRefresh before the request and is switched back
                // on here.
                if (isRefresh) {
                    MyCouponFragment.this.adapter.setEnableLoadMore(true);
                }
            }
        }, false);
    }

    @Override
    public void onRefresh() {
        if (fetchFromServer) {
            // Off during a refresh, so a scroll cannot ask for page 2 while page 1 is being
            // reloaded.
            adapter.setEnableLoadMore(false);
            pageNo = 1;
            requestCoupons(true);
            return;
        }
        // Without fetchFromServer nothing is fetched. The held list is shown again and the spinner
        // stops at once.
        swipeLayout.setRefreshing(false);
        // Shows the same held list again; loadMoreEnd(false) ends paging with the end footer left
        // visible.
        adapter.setNewData(couponList);
        adapter.loadMoreComplete();
        adapter.loadMoreEnd(false);
    }

    @Override
    public final void onLoadMoreRequested() {
        // Raised before the request is sent; onError lowers it again if that page fails.
        pageNo++;
        requestCoupons(false);
    }
}
