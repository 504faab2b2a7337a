/*
 * Renders the shop home page: a list of layout modules fetched over HTTP, a header that turns
 * opaque as the list scrolls, an unread-message badge and the saved home address. The parsed page
 * sits in a static field, so onResume fetches only after it has been cleared, while the badge and
 * address update on every resume. The module adapter is built on the first successful fetch and
 * reused after that. Its banner plays while the fragment is resumed and the list is not being
 * dragged.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.MessageApi;
import app.http.HttpRequest;
import app.http.RequestFactory;
import app.http.ResponseListener;

import logging.ErrorLogger;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.lonn.core.utils.ResourceUtils;
import com.lonn.core.utils.ToastUtils;
import com.lonn.core.view.ResultView;
import com.cyvitec.store.App;
import com.cyvitec.store.R;
import com.cyvitec.store.activity.AddressSelectActivity;
import com.cyvitec.store.activity.CategoryActivity;
import com.cyvitec.store.activity.CommodityActivity;
import com.cyvitec.store.activity.HtmlActivity;
import com.cyvitec.store.activity.LoginActivity;
import com.cyvitec.store.activity.MessageListActivity;
import com.cyvitec.store.activity.SearchActivity;
import com.cyvitec.store.adapter.HomeModelAdapter;
import com.cyvitec.store.base.BaseFragment;
import com.cyvitec.store.bean.Home;
import com.cyvitec.store.bean.Model;
import com.cyvitec.store.bean.ModelItem;
import com.cyvitec.store.utils.AnimationUtils;
import com.cyvitec.store.utils.BadgeUtils;
import com.cyvitec.store.utils.ObjectMapperHelper;
import com.cyvitec.store.utils.UniformSpacingItemDecoration;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.rl_title)
    RelativeLayout rl_title;

    @BindView(R.id.rl_color)
    RelativeLayout rl_color;

    @BindView(R.id.rl_location)
    RelativeLayout rl_location;

    @BindView(R.id.iv_location)
    ImageView iv_location;


    @BindView(R.id.iv_message)
    ImageView iv_message;

    @BindView(R.id.iv_search)
    ImageView iv_search;

    @BindView(R.id.iv_car)
    ImageView iv_car;

    @BindView(R.id.tv_location)
    TextView tv_location;


    @BindView(R.id.rl_message)
    RelativeLayout rl_message;

    @BindView(R.id.fragment_home_srl_swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.fragment_home_rv_recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.fl_zhu)
    FrameLayout flZhu;

    @BindView(R.id.tv_red)
    TextView tv_red;

    /**
     * Shared across instances. refreshData requests it only while it is null, and pull-to-refresh,
     * clearCache or onDestroy (a new instance has no adapter to show it) null it to force a fetch.
     */
    static Home homeData;

    ResultView resultView;

    /**
     * Inflated once and reused; it is removed and added again on each successful fetch, so the
     * adapter holds exactly one footer.
     */
    View footerView;

    /**
     * Null until the first successful fetch; the banner helpers check for null because onResume
     * can run before any data arrives.
     */
    HomeModelAdapter modelAdapter;

    /**
     * 清除缓存数据
     */
    public static void clearCache() {
        // Takes effect on the next refreshData call, which then sends the page request.
        homeData = null;
    }

    @Override
    protected final View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    protected final void initViews() {
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
    }

    @Override
    protected final void initData() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the cache is what makes refreshData send a request; without it no
                // onFinish would run and the spinner would keep turning.
                homeData = null;
                refreshData();
                // Brings back the location bar that scrolling hides once the header passes 0.8
                // opacity.
                rl_location.setVisibility(View.VISIBLE);
            }
        });
        // Drives the header fade and pauses or resumes the banner.
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    protected final void initListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner restarts before any fetch; after the first build it belongs to the existing
        // adapter.
        startBanner();
        // Fetches the page only when the cache is empty, but always refreshes the badge and the
        // address.
        refreshData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops banner auto-play while the fragment is not resumed.
        stopBanner();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        homeData = null;
    }

    private void refreshData() {
        // A cached page skips both the request and the loading indicator.
        if (homeData == null) {
            showLoading();
            HttpRequest request = RequestFactory.createRequest("https://api.shop.example/v1/shop/queryShopHomePageInfo", Method.GET);
            request.addParameter("shopId", App.getInstance().getShopId());
            request(request, new ResponseListener() {
                @Override
                public void onSuccess(String json) {
                    try {
                        homeData = ObjectMapperHelper.getMapper().readValue(json, Home.class);
                        if (homeData != null && homeData.getItems() != null) {
                            // The list is rebuilt from the top, so the scroll total restarts at 0
                            // to match; the header is recomputed on the next scroll.
                            scrollY = 0;
                            // A fresh LinearLayoutManager starts at the first row.
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
                            mRecyclerView.addItemDecoration(new UniformSpacingItemDecoration(0));
                            resultView = new ResultView(activity);

                            if (modelAdapter == null) {
                                // The activity must contain the cart icon with this id; its
                                // position is measured only when the adapter is first built.
                                ImageView ivShoppingcart = getActivity().findViewById(R.id.include_menu_iv_shoppingcart);
                                int[] location = new int[2];
                                ivShoppingcart.getLocationInWindow(location);
                                // The x coordinate is moved right by half the badge width plus an
                                // animation offset: with the icon at x=900, a 40 px badge and an
                                // offset of 12, x becomes 900+20+12=932.
                                location[0] = location[0] + tv_red.getWidth() / 2 + AnimationUtils.getAnimationOffset(activity);
                                modelAdapter = new HomeModelAdapter(activity, homeData.getItems(), flZhu, location);

                            } else {
                                // Later fetches keep the adapter, and with it the cart position
                                // measured at first build.
                                modelAdapter.setNewData(homeData.getItems());
                            }
                            // Set on each fetch so that module image taps reach
                            // modelClickListener.
                            modelAdapter.setOnItemChildClickListener(modelClickListener);

                            if (footerView == null) {
                                footerView = activity.getLayoutInflater().inflate(R.layout.model_home_footer, (ViewGroup) mRecyclerView.getParent(), false);
                            }
                            // Removes any earlier footer before adding the one view again.
                            modelAdapter.removeAllFooterView();
                            modelAdapter.addFooterView(footerView);
                            mRecyclerView.setAdapter(modelAdapter);

                        }
                    } catch (Exception e) {
                        // On a parse error the header and list keep their previous state, and
                        // onFinish still clears the spinners.
                        ErrorLogger.log(e);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    ToastUtils.show(activity, error.getMessage());
                }

                @Override
                public void onFinish() {
                    mSwipeRefreshLayout.setRefreshing(false);
                    hideLoading();
                }
            }, false);
        }
        //加载消息数量
        if (!App.getInstance().isLogin()) {
            // Logged-out users get a zero badge without any request.
            BadgeUtils.setBadgeCount(tv_red,0 );;
        }else {
            new MessageApi().getUnreadCount(new ResponseListener() {
                @Override
                public void onSuccess(String json) {
                    try {
                        JSONObject jsonObject= new JSONObject(json);
                        // A response without unReadCount throws here and is logged, leaving the
                        // badge unchanged.
                        int unreadCount=jsonObject.getInt("unReadCount");
                        BadgeUtils.setBadgeCount(tv_red,unreadCount );
                    } catch (JSONException e) {
                        ErrorLogger.log(e);
                    }
                }

                @Override
                public void onError(VolleyError error) {

                }

                @Override
                public void onFinish() {

                }
            });
        }

        // Runs on every call, even with a cached page, so an address picked on the address screen
        // shows up on return.
        tv_location.setText(App.getInstance().getBaseData().getHomeAddress());
    }



    /**
     * Target type 4 opens a product by id, 1 a category by id and 2 a web page by URL, while other
     * types do nothing; the analytics event is sent for every non-null item.
     */
    protected final void openModelItem(ModelItem item) {

        if (item == null)
            return;
        MobclickAgent.onEvent(activity, "S1003");
        switch (item.getTargetType()) {
            case 4: {
                Intent intent = new Intent(activity, CommodityActivity.class);
                intent.putExtra("commodity_id", item.getTargetTypeId());
                activity.startActivity(intent);
            }
            break;
            case 1: {
                Intent intent = new Intent(activity, CategoryActivity.class);
                intent.putExtra("categoryId", item.getTargetTypeId());
                activity.startActivity(intent);
            }
            break;
            case 2: {
                HtmlActivity.start(activity, item.getTargetUrl());
            }
            break;
            default: {

            }
            break;
        }
    }

    BaseQuickAdapter.OnItemChildClickListener modelClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            // The adapter position picks the module and the tapped view id picks its item:
            // single-image and column modules use item 0, and the multi-image module maps its
            // three images to items 0, 1 and 2, so a module needs at least that many items.
            Model model = (Model) adapter.getItem(position);

            switch (view.getId()) {

                // 只有一个图的模块
                case R.id.model_home_01_image: {

                    openModelItem(model.getItems().get(0));
                }
                break;
                // 有几个图的模块
                case R.id.model_home_02_image01: {
                    openModelItem(model.getItems().get(0));
                }
                break;
                case R.id.model_home_02_image02: {
                    openModelItem(model.getItems().get(1));
                }
                break;
                case R.id.model_home_02_image03: {
                    openModelItem(model.getItems().get(2));
                }
                break;

                // 以栏目方式显示
                case R.id.model_home_column_image: {
                    openModelItem(model.getItems().get(0));
                }
                break;

                default: {

                }
                break;
            }

        }
    };
    /**
     * Running total of vertical scroll in pixels since the list was last rebuilt, summed from
     * onScrolled deltas.
     */
    int scrollY = 0;

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            scrollY += dy;

            // The header reaches full opacity at 400 px: at scrollY 200 alpha is 0.5 and the icons
            // stay white, and beyond 320 px (alpha 0.8) they turn brown.
            float alpha = scrollY / 400f;

            if (alpha > 0.8f) {
                iv_message.setImageResource(R.drawable.ic_message_brown);
                iv_search.setImageResource(R.drawable.ic_search_brown);

                iv_car.setImageResource(R.drawable.ic_car_brown);
                tv_location.setTextColor(ResourceUtils.getColor(activity, R.color.brown));
                iv_location.setImageResource(R.drawable.ic_location_brown);
                // The else branch does not show this bar again; only pull-to-refresh makes it
                // visible.
                rl_location.setVisibility(View.GONE);
            } else {
                iv_message.setImageResource(R.drawable.ic_message_white);
                iv_search.setImageResource(R.drawable.ic_search_gray);
                iv_car.setImageResource(R.drawable.ic_car_white);
                tv_location.setTextColor(ResourceUtils.getColor(activity, R.color.white));
                iv_location.setImageResource(R.drawable.ic_location_white);
            }

            rl_color.setAlpha(alpha);

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                // The banner plays again once scrolling stops, pauses while the user drags, and is
                // left as it is while the list settles.
                case RecyclerView.SCROLL_STATE_IDLE: {
                    startBanner();
                }
                break;
                case RecyclerView.SCROLL_STATE_DRAGGING: {
                    stopBanner();
                }
                break;
                default: {

                }
                break;
            }
        }
    };

    /**
     * ButterKnife routes taps on these four ids here; the message entry requires login.
     */
    @OnClick({R.id.fragment_home_iv_location, R.id.fragment_home_rl_message, R.id.fragment_home_ll_search, R.id.fragment_home_rl_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fragment_home_iv_location:
                openAddressSelect();
                break;
            case R.id.fragment_home_rl_message: {
                if (!App.getInstance().isLogin()) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(activity, MessageListActivity.class));
                }

            }
            break;
            case R.id.fragment_home_ll_search:
                MobclickAgent.onEvent(activity, "S1005");
                Intent intent = new Intent(activity, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_home_rl_location:
                openAddressSelect();
                break;
        }
    }

    /**
     * Both the location icon and the location bar lead here, and logged-out users are sent to the
     * login screen instead.
     */
    private void openAddressSelect() {
        if (!App.getInstance().isLogin()) {
            Intent intent = new Intent(activity, LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(activity, AddressSelectActivity.class);
            startActivity(intent);
        }

    }


    private void startBanner() {
        // Does nothing until an adapter exists and exposes a banner.
        if (modelAdapter != null && modelAdapter.getBanner() != null) {
            modelAdapter.getBanner().startAutoPlay();
        }
    }


    private void stopBanner() {
        // Like startBanner, a no-op before the first successful fetch.
        if (modelAdapter != null && modelAdapter.getBanner() != null) {
            modelAdapter.getBanner().stopAutoPlay();
        }
    }


}
