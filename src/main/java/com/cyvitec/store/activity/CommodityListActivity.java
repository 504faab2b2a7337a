/*
 * Shows a pageable, sortable list of commodities for the current shop, filtered by an optional
 * second-level category id and search name from the launching extras. Every sort change goes
 * through updateSortState, which records the single active sort, repaints the three sort tabs and
 * reloads page 1. Pull-to-refresh also reloads page 1, and reaching the end of the list requests
 * the page after the one recorded in morePage. loadCommodities posts this whole state to the
 * server, replaces or appends adapter rows according to the load type, and keeps the returned
 * paging info. Tapping a row opens the detail screen, and a child click adds that commodity to the
 * cart, updating both this screen's badge and the count MainActivity keeps.
 */
package com.cyvitec.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.CartApi;

import app.http.HttpRequest;
import app.http.RequestFactory;
import app.http.ResponseListener;

import listener.ItemClickListener;
import logging.ErrorLogger;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.lonn.core.utils.ResourceUtils;
import com.lonn.core.utils.ToastUtils;
import com.lonn.core.view.ResultView;
import com.lonn.core.view.TitleView;
import com.cyvitec.store.App;
import com.cyvitec.store.R;
import com.cyvitec.store.adapter.CommodityCategoryAdapter2;
import com.cyvitec.store.base.BaseActivity;
import com.cyvitec.store.bean.Commodity;
import com.cyvitec.store.bean.More;
import com.cyvitec.store.utils.BadgeUtils;
import com.cyvitec.store.utils.ObjectMapperHelper;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.activity_commodity_list_ll_default)
    LinearLayout ll_default;
    @BindView(R.id.activity_commodity_list_iv_sale)
    ImageView iv_sale;
    @BindView(R.id.activity_commodity_list_ll_sale)
    LinearLayout ll_sale;
    @BindView(R.id.activity_commodity_list_iv_price)
    ImageView iv_price;
    @BindView(R.id.activity_commodity_list_ll_price)
    LinearLayout ll_price;
    @BindView(R.id.activity_commodity_list_rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.activity_commodity_list_srl_swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.activity_commodity_list_rl_shoppingcart)
    RelativeLayout rl_shoppingcart;
    @BindView(R.id.activity_commodity_list_iv_shoppingcart)
    ImageView iv_shoppingcart;
    @BindView(R.id.activity_commodity_list_tv_redPoint)
    TextView tv_redPoint;

    /**
     * Filters read from the extras. Either one stays null when the intent omits it, and it is sent
     * as it is with every list request.
     */
    private String commoditySecondId;
    private String commoditySearchName;
    private String title;
    /**
     * Only one sort is active at a time, because each call to updateSortState sets the other two
     * to false or 0.
     */
    private boolean defaultSort;//默认排序，默认true
    private int saleSort;//销量排序      0=无排序,1=升序,2=降序
    private int priceSort;//价格排序       0=无排序,1=升序,2=降序
    private ResultView resultView;
    /**
     * Paging info from the last successful response. It stays null until a response arrives, and
     * while it is null a load-more request ends at once.
     */
    private More morePage;
    private CommodityCategoryAdapter2 adapter;
    List<Commodity> commodities = new ArrayList<>();
    /**
     * Created on the first add-to-cart and reused for every later one.
     */
    CartApi cartRequest;

    @Override
    protected final void initExtras(Bundle extras) {
        // A missing title falls back to a fixed default string, and missing filters fall back to
        // null.
        title = extras.getString("title", "商品列表");
        commoditySecondId = extras.getString("commoditySecondId",null);
        commoditySearchName = extras.getString("commoditySearchName",null);
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_commodity_list);
    }

    @Override
    protected final void initData() {
        titleView.setTitle(title);
        titleView.setThemeColor(ResourceUtils.getColor(this, R.color.brown));
        mSwipeRefreshLayout.setColorSchemeColors(ResourceUtils.getColor(this, R.color.brown));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        resultView = new ResultView(this);
        adapter = new CommodityCategoryAdapter2(this, commodities);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected final void initListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnItemTouchListener(itemClickListener);
        adapter.setOnItemChildClickListener(itemChildClickListener);
        adapter.setOnLoadMoreListener(this, mRecyclerView);
    }

    @Override
    protected final void initTitleBar() {
        // Starting in default sort also triggers the first page load, because updateSortState
        // always ends with loadCommodities(1, 0). The badge starts from the cart total that
        // MainActivity holds.
        updateSortState(true, 0, 0);
        updateRedPoint(MainActivity.cartTotal);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onRightClick() {
        openActivity(SearchActivity.class, true);
    }

    @OnClick({
            R.id.activity_commodity_list_ll_default
            , R.id.activity_commodity_list_ll_sale
            , R.id.activity_commodity_list_ll_price
            , R.id.activity_commodity_list_rl_shoppingcart
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_commodity_list_ll_default:
                updateSortState(true, 0, 0);
                break;
            case R.id.activity_commodity_list_ll_sale:
                // Each tap on the sales tab flips its direction. From none (0) or descending (2)
                // it becomes ascending (1), and from ascending it becomes descending, so taps give
                // 1, 2, 1, 2. The call below also resets price sort to 0 and default sort to
                // false.
                if (saleSort == 0 || saleSort == 2) {
                    saleSort = 1;
                } else {
                    saleSort = 2;
                }
                updateSortState(false, saleSort, 0);
                break;
            case R.id.activity_commodity_list_ll_price:
                // Same cycle for price, which clears the sales sort. For example, with sales at 2,
                // a price tap gives sales 0 and price 1.
                if (priceSort == 0 || priceSort == 2) {
                    priceSort = 1;
                } else {
                    priceSort = 2;
                }
                updateSortState(false, 0, priceSort);
                break;
            case R.id.activity_commodity_list_rl_shoppingcart:
                MainActivity.openTab(this, "shoppingcart");
                break;
            default:
        }
    }

    private void updateRedPoint(int cartTotal) {
        BadgeUtils.setBadgeCount(tv_redPoint, cartTotal);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always restarts from page 1 with type 3, which shows the loading view
        // and replaces the list instead of appending to it.
        loadCommodities(1, 3);
    }

    @Override
    public final void onLoadMoreRequested() {
        mSwipeRefreshLayout.setEnabled(false);
        // The next page is currentPage + 1, so a current page of 2 requests page 3. With no
        // morePage yet, or no next page, no request is sent and the adapter is told loading has
        // ended.
        if (morePage != null && morePage.isHasNextPage()) {
            loadCommodities(morePage.getCurrentPage() + 1, 2);
        } else {
            adapter.loadMoreEnd(true);
        }
        mSwipeRefreshLayout.setEnabled(true);
    }

    /**
     * The arguments become the new sort state, even when they equal the current fields, as
     * saleSort does when called from onViewClicked. The tabs are then repainted from that state.
     * The list reloads from page 1, so rows fetched under an older sort order are not mixed with
     * the new ones.
     */
    private void updateSortState(boolean defaultSort, int saleSort, int priceSort) {
        this.defaultSort = defaultSort;
        this.saleSort = saleSort;
        this.priceSort = priceSort;
        if (defaultSort) {
            ll_default.setBackgroundColor(ResourceUtils.getColor(this, R.color.bg_gray_light));
        } else {
            ll_default.setBackgroundColor(ResourceUtils.getColor(this, R.color.white));
        }

        // A nonzero sort shows its arrow (up for 1, down for 2) on a highlighted background, while
        // 0 hides the arrow and resets the background to white. Any value outside 0 to 2 is drawn
        // like 0 but is still sent to the server.
        if (saleSort == 1) {
            iv_sale.setImageResource(R.drawable.ic_arrow_up_brown);
            iv_sale.setVisibility(View.VISIBLE);
            ll_sale.setBackgroundColor(ResourceUtils.getColor(this, R.color.bg_gray_light));
        } else if (saleSort == 2) {
            iv_sale.setImageResource(R.drawable.ic_point_down_brown);
            iv_sale.setVisibility(View.VISIBLE);
            ll_sale.setBackgroundColor(ResourceUtils.getColor(this, R.color.bg_gray_light));
        } else {
            iv_sale.setVisibility(View.GONE);
            ll_sale.setBackgroundColor(ResourceUtils.getColor(this, R.color.white));
        }

        if (priceSort == 1) {
            iv_price.setImageResource(R.drawable.ic_arrow_up_brown);
            iv_price.setVisibility(View.VISIBLE);
            ll_price.setBackgroundColor(ResourceUtils.getColor(this, R.color.bg_gray_light));
        } else if (priceSort == 2) {
            iv_price.setImageResource(R.drawable.ic_point_down_brown);
            iv_price.setVisibility(View.VISIBLE);
            ll_price.setBackgroundColor(ResourceUtils.getColor(this, R.color.bg_gray_light));
        } else {
            iv_price.setVisibility(View.GONE);
            ll_price.setBackgroundColor(ResourceUtils.getColor(this, R.color.white));
        }
        //刷新商品列表
        loadCommodities(1, 0);
    }

    /**
     * Pages start at 1 in every call here. Types 0 and 3 show the loading view and replace the
     * adapter rows, while 2, or any other value, appends them.
     */
    private void loadCommodities(int pageNo, int loadType) {
        //加载类型：0=初次加载,2=上拉加载更多,3=下拉刷新
        if (loadType == 0 || loadType == 3) {
            showLoading();
        }
        HttpRequest request = RequestFactory.createRequest("http://api.shop.example/v1/search/xsShopCommodity/pageFoApp", Method.POST);
        // All filter and sort fields go out on each request, null filters included, so the server
        // always receives the full current state.
        request.addParameter("pageNo", pageNo);
        request.addParameter("shopId", App.getInstance().getShopId());
        request.addParameter("defaultSort", defaultSort);//默认排序
        request.addParameter("saleSort", saleSort);//销量排序
        request.addParameter("priceSort", priceSort);//价格排序
        request.addParameter("commoditySearchName", commoditySearchName);
        request.addParameter("commoditySecondId", commoditySecondId);
        request(request, new ResponseListener() {
            @Override
            public final void onSuccess(String response) {
                try {
                    // If data or morePage is missing, the JSON getters throw before anything
                    // changes, and the exception is only logged. A failure while reading morePage
                    // at the end leaves the new rows shown but keeps the previous paging info.
                    JSONObject json = new JSONObject(response);
                    JSONArray dataArray = json.getJSONArray("data");
                    JSONObject morePageObject = json.getJSONObject("morePage");
                    List<Commodity> list = ObjectMapperHelper.getMapper().readValue(dataArray.toString(), new TypeReference<ArrayList<Commodity>>() {
                    });
                    // An empty page still shows the toast. On a first load or refresh it then
                    // replaces the list, leaving the list empty.
                    if (list == null || list.size() == 0) {
                        ToastUtils.show(CommodityListActivity.this, "没有更多了");
                    }
                    if (loadType == 0 || loadType == 3) {
                        adapter.setNewData(list);
                    } else {
                        adapter.addData(list);
                    }
                    adapter.loadMoreComplete();
                    // morePage is replaced only after the rows are applied, so the next
                    // onLoadMoreRequested counts from the page just shown.
                    morePage = ObjectMapperHelper.getMapper().readValue(morePageObject.toString(), More.class);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }

            @Override
            public final void onError(VolleyError error) {
                ToastUtils.show(CommodityListActivity.this, error.getMessage());
                // A failed request marks the pending load-more as failed rather than ended.
                adapter.loadMoreFail();
            }

            @Override
            public final void onFinish() {
                // Hides the loading view and stops the refresh spinner whatever the load type.
                // This includes load-more, which never showed the loading view.
                hideLoading();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, true);
    }

    //点击商品后，跳转到商品详情
    ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public final void onItemClick(BaseQuickAdapter adapter, int position) {
            // Opens the detail screen for the tapped row, passing its id under commodity_id. A
            // null item at that position is ignored.
            Commodity commodity = (Commodity) adapter.getItem(position);
            if (commodity != null) {
                Intent intent = new Intent(CommodityListActivity.this,CommodityActivity.class);
                intent.putExtra("commodity_id",commodity.getCommodityId());
                launchIntent(intent,false);
            }
        }
    };

    //加入购物车
    BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Any child click the adapter reports is treated as add-to-cart, because no view id is
            // checked. The request goes out only when getSoldOut() is nonzero and checkLogin
            // passes.
            Commodity commodity = (Commodity) adapter.getItem(position);
            //点击加入购物车
            if (commodity != null && commodity.getSoldOut() != 0) {
                if (App.getInstance().checkLogin(CommodityListActivity.this)
                        &&commodity != null){
                    if (cartRequest == null){
                        cartRequest = new CartApi();
                    }
                    showLoading();
                    // The loading view covers only the cart request. On success, the total read
                    // from the response updates both this screen's badge and MainActivity's shared
                    // count, which initTitleBar reads.
                    cartRequest.addToCart(
                            App.getInstance().getShopId(), commodity.getCommodityId()
                            , new ResponseListener() {
                                @Override
                                public final void onSuccess(String response) {
                                    try {
                                        JSONObject json = new JSONObject(response);
                                        int total = json.getInt("total");
                                        updateRedPoint(total);
                                        MainActivity.updateCartTotal(CommodityListActivity.this,total);
                                        ToastUtils.show(CommodityListActivity.this, "已加入购物车");
                                    } catch (Exception e) {
                                        ErrorLogger.log(e);
                                    }
                                }

                                @Override
                                public final void onError(VolleyError error) {
                                    ToastUtils.show(CommodityListActivity.this, error.getMessage());
                                }

                                @Override
                                public final void onFinish() {
                                    hideLoading();
                                }
                            });
                }
            }
        }
    };
}
