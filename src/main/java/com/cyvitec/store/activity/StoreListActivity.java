/*
 * Shows a paged, pull-to-refresh list of stores and saves the one the user picks as the current
 * shop. Every page goes through loadStores, which uses one in-flight flag and the last page info,
 * morePage, both shared by the initial load, pull-down refresh and the load-more triggers. When
 * needLocation is set, a store near the device location is also looked up. Finding one switches
 * the shop and leaves this screen without waiting for a tap. A tap on a list item first asks for
 * that store's address to work out the display address, then saves the shop and moves on to the
 * main screen.
 */
package com.cyvitec.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.AddressApi;
import app.api.ShopSearchApi;
import app.http.HttpRequest;
import app.http.RequestFactory;
import app.http.ResponseListener;

import location.LocationHelper;
import logging.ErrorLogger;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lonn.core.utils.ConfirmCallback;
import com.lonn.core.utils.ResourceUtils;
import com.lonn.core.utils.ToastUtils;
import com.lonn.core.view.FooterView;
import com.cyvitec.store.App;
import com.cyvitec.store.R;
import com.cyvitec.store.adapter.StoreAdapter;
import com.cyvitec.store.base.BaseActivity;
import com.cyvitec.store.bean.Address;
import com.cyvitec.store.bean.Location;
import com.cyvitec.store.bean.More;
import com.cyvitec.store.bean.Store;
import com.cyvitec.store.utils.LoginUtils;
import com.cyvitec.store.utils.ObjectMapperHelper;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONObject;

public class StoreListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * When finishSelf is true, the calling activity finishes right after the start, so Back does
     * not return to it.
     */
    public static void start(Activity activity,boolean needLocation,boolean finishSelf){
        Intent intent = new Intent(activity,StoreListActivity.class);
        intent.putExtra("needLocation",needLocation);
        activity.startActivity(intent);
        if(finishSelf){
            activity.finish();
        }
    }

    @BindView(R.id.activity_store_list_plv_listView)
    PullToRefreshListView pullListView;

    /**
     * This list is shared with the adapter by reference. Loads change it in place and then notify
     * the adapter, and never replace it.
     */
    private List<Store> stores = new ArrayList<>();

    private StoreAdapter adapter;
    private FooterView footerView;
    /**
     * Set while a page request is in flight. loadStores drops any call made while it is set, so
     * overlapping scroll, footer and refresh triggers never send two requests at once.
     */
    private boolean loading = false;
    /**
     * The paging info from the last successful response. It stays null until the first page
     * arrives, so the load-more triggers do nothing before that.
     */
    private More morePage;
    @BindView(R.id.activity_store_list_tv_address)
    TextView tv_address;
    @BindView(R.id.activity_store_list_rl_tob)
    RelativeLayout rl_top;
    boolean needLocation;

    private FooterView.OnLoadMoreListener loadMoreListener = new FooterView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Asks for the page after the current one. For example, if currentPage is 2 and
            // hasNextPage is true, this loads page 3 with type 2, which appends to the list.
            if (morePage != null && morePage.isHasNextPage()) {
                loadStores(morePage.getCurrentPage() + 1, 2);
            }
        }
    };
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Login is checked again before refreshing. Page 1 is reloaded with type 3, which
            // replaces the list.
            LoginUtils.ensureLogin(null, false, new ConfirmCallback() {
                @Override
                public void onResult(Object result) {
                    if ((boolean) result) {
                        loadStores(1, 3);
                    } else {
                        ToastUtils.show(StoreListActivity.this, ResourceUtils.getString(StoreListActivity.this, R.string.activity_store_list_token_fail));
                        // No load was started, so the refresh spinner has to be stopped here.
                        // loadStores' onFinish will not do it.
                        pullListView.onRefreshComplete();
                    }
                }
            });
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        }
    };
    private PullToRefreshBase.OnLastItemVisibleListener lastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            // The footer shows loading even when there is no next page. In that case it is not
            // attached to the list anyway, because loadStores removes it on the last page.
            footerView.showLoading();
            if (morePage != null && morePage.isHasNextPage()) {
                loadStores(morePage.getCurrentPage() + 1, 2);
            }
        }
    };

    @Override
    protected final void initExtras(Bundle extras) {
        // getBoolean gives false when the key is absent, so the list-only mode is the default.
        needLocation = extras.getBoolean("needLocation");
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_store_list);
    }

    @Override
    protected final void initData() {
        titleView.setTitle("选择门店");
        titleView.setThemeColor(ResourceUtils.getColor(this,R.color.brown));
        // The footer is made once and reused. loadStores adds it to or removes it from the list
        // after each page.
        footerView = new FooterView(this);
    }

    @Override
    protected final void initListeners() {
        pullListView.setOnRefreshListener(refreshListener);
        pullListView.setOnLastItemVisibleListener(lastItemVisibleListener);
        pullListView.setOnItemClickListener(this);
        footerView.setOnLoadMoreListener(loadMoreListener);
    }

    @Override
    protected final void initTitleBar() {
        // The title option, the top bar and the navigation after a pick all follow needLocation.
        titleView.setOption(needLocation);

        adapter = new StoreAdapter(this, stores);
        // The adapter is attached before any load starts, so the first page's notifyDataSetChanged
        // reaches it.
        pullListView.getRefreshableView().setAdapter(adapter);

        LoginUtils.ensureLogin(this, true, new ConfirmCallback() {
            @Override
            public void onResult(Object result) {
                if ((boolean) result) {
                    showLoading();

                    // The page list and the location lookup run side by side. If the location
                    // lookup finds a store first, this screen may close before the user taps
                    // anything.
                    loadStores(1, 0);

                    if(needLocation){
                        rl_top.setVisibility(View.VISIBLE);
                        // A location already stored on the app is used directly. Otherwise a new
                        // fix is requested, and a null result is ignored by loadStoreByLocation.
                        if (App.getInstance().hasLocation()) {
                            loadStoreByLocation(App.getInstance().getBaseData().getLocation());
                        } else {
                            LocationHelper.requestLocation(new ConfirmCallback() {
                                @Override
                                public void onResult(Object result) {
                                    Location location = (Location) result;
                                    loadStoreByLocation(location);
                                }
                            });
                        }
                    }else{
                        rl_top.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.show(StoreListActivity.this, ResourceUtils.getString(StoreListActivity.this, R.string.activity_store_list_token_fail));
                }
            }
        });
    }

    @OnClick(R.id.activity_store_list_rl_tob)
    public void onViewClicked() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the parent's adapter, so the position matches the list the user
        // sees. A footer row gives no store object, which the null check skips.
        Store store = (Store) parent.getAdapter().getItem(position);
        if(store!=null){
            showLoading();
            AddressApi addressApi = new AddressApi();
            addressApi.queryAddressByShopId(store.getId(), new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject json = new JSONObject(response);

                        // An empty addressInfo string leaves address null, and the fallback rules
                        // below then choose the display text.
                        String addressInfo = json.getString("addressInfo");
                        Address address = null;
                        if(!TextUtils.isEmpty(addressInfo)){
                            address = ObjectMapperHelper.getMapper().readValue(addressInfo,Address.class);
                        }
                        String homeAddress;
                        if (address == null) {
                            // With no saved address, the location's place name is used only when
                            // the store reports isInDistributionScope == 1 and the app has a
                            // location. Every other case uses the no-location text.
                            if (json.getInt("isInDistributionScope") == 1) {
                                if (App.getInstance().hasLocation()) {
                                    homeAddress = App.getInstance().getBaseData().getLocation().getPoiName();
                                } else {
                                    homeAddress = ResourceUtils.getString(StoreListActivity.this, R.string.no_location_address);
                                }
                            } else {
                                homeAddress = ResourceUtils.getString(StoreListActivity.this, R.string.no_location_address);
                            }
                        } else {
                            homeAddress = address.getWholeAddress();
                        }
                        // A store without an id is not saved and the screen stays open. A JSON or
                        // mapping error is only logged.
                        if(!TextUtils.isEmpty(store.getId())){
                            App.getInstance().setShop(store.getId(), homeAddress);
                            // In location mode, MainActivity is launched. Otherwise the existing
                            // main screen is switched to its home tab.
                            if(needLocation){
                                launchIntent(new Intent(StoreListActivity.this, MainActivity.class), true);
                            }else{
                                MainActivity.openTab(StoreListActivity.this,"home");
                            }
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    ToastUtils.show(StoreListActivity.this,error.getMessage());
                }

                @Override
                public void onFinish() {
                    hideLoading();
                }
            });
        }
    }

    // loadType: 0 initial load, 2 next page, 3 pull-to-refresh
    private void loadStores(final int pageNo, final int loadType) {
        if (!loading) {
            loading = true;
            HttpRequest httpRequest = RequestFactory.createRequest("http://api.shop.example/v1/xsShop/xsShop/queryAllShopListByPage", Method.POST);
            httpRequest.addParameter("pageNo", pageNo);
            request(httpRequest, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        JSONArray dataArray = json.getJSONArray("data");
                        JSONObject morePageObject = json.getJSONObject("morePage");
                        // An empty page shows a no-more-data toast but still goes on, so paging
                        // info and the footer are updated anyway.
                        List<Store> list = ObjectMapperHelper.getMapper().readValue(dataArray.toString(), new TypeReference<ArrayList<Store>>() {
                        });
                        if (list == null || list.size() == 0) {
                            ToastUtils.show(StoreListActivity.this, "没有更多了");
                        }
                        // Types 0 and 3 replace the list with page 1. Type 2 appends the new page
                        // after the rows already shown.
                        if (loadType == 0 || loadType == 3) {
                            stores.clear();
                        }
                        stores.addAll(list);

                        morePage = ObjectMapperHelper.getMapper().readValue(morePageObject.toString(), More.class);

                        // The footer is removed first and put back only when another page exists.
                        // This keeps at most one footer on the list and hides it after the last
                        // page.
                        pullListView.getRefreshableView().removeFooterView(footerView);
                        if (morePage.isHasNextPage()) {
                            pullListView.getRefreshableView().addFooterView(footerView);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }

                }

                @Override
                public void onError(VolleyError error) {
                    ToastUtils.show(StoreListActivity.this, error.getMessage());
                    // Only a failed next-page load marks the footer as failed. Failed initial and
                    // refresh loads just show the toast.
                    if (loadType != 0 && loadType != 3) {
                        footerView.showLoadFailed();
                    }
                }

                @Override
                public void onFinish() {
                    hideLoading();
                    pullListView.onRefreshComplete();
                    // The flag is cleared last, after the spinners stop, so the next trigger can
                    // load again.
                    loading = false;
                }
            }, true);
        }
    }

    private void loadStoreByLocation(final Location location) {
        // A null location means no lookup is made, and nothing happens.
        if (location != null) {
            ShopSearchApi shopSearchApi = new ShopSearchApi();
            shopSearchApi.queryShopByLocation(location.getLongitude(), location.getLatitude(), new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        Store store = ObjectMapperHelper.getMapper().readValue(response, Store.class);
                        // The shop is saved only when the response names a store with an id. Its
                        // display address is the app's stored location place name, not the
                        // location passed in.
                        if (!TextUtils.isEmpty(store.getId())) {
                            App.getInstance().setShop(store.getId(), App.getInstance().getBaseData().getLocation().getPoiName());

                            if(needLocation){
                                launchIntent(new Intent(StoreListActivity.this, MainActivity.class), true);
                            }else{
                                MainActivity.openTab(StoreListActivity.this,"home");
                            }
                        }
                    } catch (Exception e) {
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
    }
}
