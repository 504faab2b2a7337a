/*
 * Shows one tab of shop orders in a paged list with pull to refresh and load more: either orders
 * filtered by an order status, or return orders. The factory methods put the filters into the
 * arguments, and inflateLayout reads them. initViews picks the adapter and initData wires the
 * listeners, after which page 1 is fetched on each resume, each refresh and each successful cancel
 * or receipt confirmation. loadOrders posts the filters and page number, then replaces or appends
 * the parsed orders and keeps the returned paging info in morePage. The load-more handler reads
 * morePage to choose the next page, while row buttons cancel, confirm receipt, pay, reorder or
 * open return details.
 */
package com.cyvitec.store.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

import listener.ItemClickListener;

import logging.ErrorLogger;

import dialog.ConfirmDialog;

import butterknife.BindView;

import app.api.CartApi;

import app.api.OrderActionApi;

import app.http.RequestFactory;

import app.http.HttpRequest;

import app.http.ResponseListener;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.lonn.core.utils.ConfirmCallback;
import com.lonn.core.utils.ResourceUtils;
import com.lonn.core.utils.ToastUtils;
import com.lonn.core.view.ResultView;
import com.cyvitec.store.App;
import com.cyvitec.store.R;
import com.cyvitec.store.activity.MainActivity;
import com.cyvitec.store.activity.ModeOfPaymentActivity;
import com.cyvitec.store.activity.OrderDetailsActivity;
import com.cyvitec.store.activity.ReturnDetailsActivity;
import com.cyvitec.store.adapter.OrderAdapter;
import com.cyvitec.store.adapter.ReturnOrderAdapter;
import com.cyvitec.store.base.BaseFragment;
import com.cyvitec.store.bean.Commodity;
import com.cyvitec.store.bean.More;
import com.cyvitec.store.bean.Order;
import com.cyvitec.store.utils.ObjectMapperHelper;
import com.cyvitec.store.utils.UniformSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own refresh and load-more listener, so both gestures end up in loadOrders with
 * different page numbers and modes.
 */
public class OrderTabFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {//下拉刷新与上拉加载控件

    /**
     * Order tab filtered by the given order status; returnStatus is left unset, so inflateLayout
     * falls back to -1 and the order adapter and order details screen are used.
     */
    public static OrderTabFragment newInstance(int type) {
        OrderTabFragment tabFragment = new OrderTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", type);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    /**
     * Return-order tab: status -1 keeps orderStatus out of the query, while returnStatus 1 is sent
     * instead and also selects the return adapter and the return details screen.
     */
    public static OrderTabFragment newReturnInstance() {
        OrderTabFragment tabFragment = new OrderTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", -1);
        bundle.putInt("returnStatus", 1);// 退货
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @BindView(R.id.fragment_order_tab_rv_recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.fragment_order_tab_srl_swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.fragment_order_tab_rl_result)
    RelativeLayout rl_result;

    /**
     * Empty-state view placed inside rl_result when a full reload comes back with no orders.
     */
    private ResultView resultView;

    /**
     * Order status filter, sent as orderStatus only when it is 0 or above.
     */
    private int status;

    /**
     * -1 for normal order tabs; 0 or above switches the adapter, the row click target and adds the
     * returnStatus request parameter.
     */
    private int returnStatus;

    /**
     * Starting list handed to whichever adapter initViews builds; later pages reach the screen
     * through setNewData and addData.
     */
    List<Order> orders = new ArrayList<>();

    private BaseQuickAdapter adapter;

    /**
     * Paging info from the latest successfully parsed response; null until then, which makes a
     * load-more request end the list at once.
     */
    private More morePage;

    //Item点击事件
    ItemClickListener onItemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, int position) {
            // A null item is ignored, so a click that yields no order does nothing.
            Order order = (Order) adapter.getItem(position);
            if (order != null) {
                // Normal tabs open order details, passing the order id under the key orderCode;
                // the return tab opens return details instead.
                if (returnStatus < 0) {
                    if (order != null) {
                        Intent intent = new Intent(activity, OrderDetailsActivity.class);
                        intent.putExtra("orderCode", order.getId());
                        startActivity(intent);
                    }
                } else {
                    openReturnDetails(order);
                }
            }
        }
    };

    //Item里控件的点击事件
    BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            final Order order = (Order) adapter.getItem(position);
            if (order != null) {
                switch (view.getId()) {
                    // Once the user confirms, the cancel call runs under a loading dialog, and
                    // success reloads page 1 as a full refresh so the new status shows.
                    case R.id.adapter_order_bt_cancel: {
                        ConfirmDialog cancelDialog = new ConfirmDialog(activity, new ConfirmCallback() {
                            @Override
                            public void onResult(Object o) {
                                // The dialog result is unboxed to boolean, so it must be a
                                // non-null Boolean or this line throws.
                                boolean confirm = (boolean) o;
                                if (confirm) {
                                    showLoading();
                                    OrderActionApi orderActionApi = new OrderActionApi();
                                    orderActionApi.cancelOrder(order.getId(), App.getInstance().getShopId(), new ResponseListener() {
                                        @Override
                                        public void onSuccess(String result) {
                                            loadOrders(1, 0);
                                        }

                                        @Override
                                        public void onError(VolleyError error) {
                                            ToastUtils.show(activity, error.getMessage());
                                        }

                                        @Override
                                        public void onFinish() {
                                            hideLoading();
                                        }
                                    });
                                }
                            }
                        });
                        cancelDialog.show();
                        // Title and message are set on the dialog after show() is called, followed
                        // by the theme color.
                        cancelDialog.setContent("提示", "确定要取消该订单么？");
                        cancelDialog.setThemeColor(ResourceUtils.getColor(activity, R.color.brown));
                    }
                    break;
                    // Pay passes getOrderCode rather than the id, together with backType 2, to the
                    // payment screen.
                    case R.id.adapter_order_bt_pay: {
                        Intent intent = new Intent(activity, ModeOfPaymentActivity.class);
                        intent.putExtra("orderCode", order.getOrderCode());
                        intent.putExtra("backType", 2);
                        startActivity(intent);
                    }
                    break;
                    // Same flow as cancel: confirm, call the receipt API under a loading dialog,
                    // then reload page 1 on success.
                    case R.id.adapter_order_bt_confirm: {
                        ConfirmDialog receiptDialog = new ConfirmDialog(activity, new ConfirmCallback() {
                            @Override
                            public void onResult(Object o) {
                                boolean confirm = (boolean) o;
                                if (confirm) {
                                    showLoading();
                                    OrderActionApi orderActionApi = new OrderActionApi();
                                    orderActionApi.confirmReceipt(order.getId(), App.getInstance().getShopId(), new ResponseListener() {
                                        @Override
                                        public void onSuccess(String result) {
                                            loadOrders(1, 0);
                                        }

                                        @Override
                                        public void onError(VolleyError error) {
                                            ToastUtils.show(activity, error.getMessage());
                                        }

                                        @Override
                                        public void onFinish() {
                                            hideLoading();
                                        }
                                    });
                                }
                            }
                        });
                        receiptDialog.show();
                        receiptDialog.setContent("提示", "确定已经收到了么？");
                        receiptDialog.setThemeColor(ResourceUtils.getColor(activity, R.color.brown));
                    }
                    break;
                    // Buy again copies each line item into the cart, then switches MainActivity to
                    // the shopping cart tab on success; no loading dialog is shown.
                    case R.id.adapter_order_bt_buyAgain: {
                        ConfirmDialog buyAgainDialog = new ConfirmDialog(activity, new ConfirmCallback() {
                            @Override
                            public void onResult(Object o) {
                                boolean confirm = (boolean) o;
                                if (confirm) {
                                    // A null item list skips the cart request entirely.
                                    if (order != null && order.getItemList() != null) {

                                        List<Map<String, String>> commoditys = new ArrayList<>();
                                        for (Commodity commodity : order.getItemList()) {
                                            Map<String, String> map = new HashMap<>();
                                            map.put("commodityId", commodity.getCommodityId());
                                            // Quantity is sent as a string, e.g. a quantity of 3
                                            // becomes "3".
                                            map.put("quantity", commodity.getQuantity() + "");
                                            commoditys.add(map);
                                        }
                                        CartApi cartApi = new CartApi();
                                        cartApi.updateCartCommodities(App.getInstance().getShopId(), commoditys, new ResponseListener() {
                                            @Override
                                            public void onSuccess(String result) {
                                                MainActivity.openTab(activity, "shoppingcart");
                                            }

                                            @Override
                                            public void onError(VolleyError error) {
                                                ToastUtils.show(activity, error.getMessage());
                                            }

                                            @Override
                                            public void onFinish() {

                                            }
                                        });
                                    }
                                }
                            }
                        });
                        buyAgainDialog.show();
                        buyAgainDialog.setContent("提示", "确定要再来一单?");
                        buyAgainDialog.setThemeColor(ResourceUtils.getColor(activity, R.color.brown));
                    }
                    break;
                    // Same target as a row click on the return tab.
                    case R.id.adapter_order_bt_returns:
                        openReturnDetails(order);
                        break;
                }
            }
        }
    };

    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_order_tab, null);
        // getArguments is null unless a factory method set it, so creating the fragment another
        // way throws here.
        status = getArguments().getInt("status");
        // A missing returnStatus gives -1, the normal order mode.
        returnStatus = getArguments().getInt("returnStatus", -1);
        return view;
    }

    @Override
    protected void initViews() {
        mSwipeRefreshLayout.setColorSchemeColors(ResourceUtils.getColor(activity, R.color.brown));
        // 给RecyclerView设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.addItemDecoration(new UniformSpacingItemDecoration(10));
        resultView = new ResultView(activity);
        // Adapter type follows returnStatus; both adapters start on the same orders list.
        if (returnStatus < 0) {
            adapter = new OrderAdapter(activity, orders);
        } else {
            adapter = new ReturnOrderAdapter(activity, orders);
        }
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Uses the adapter built in initViews, so initViews must have run before this.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnItemTouchListener(onItemClickListener);
        adapter.setOnItemChildClickListener(onItemChildClickListener);
        // Passing mRecyclerView lets the adapter notice scrolling to the end and call
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume fetches page 1 afresh, so returning from details or payment shows current
        // statuses.
        loadOrders(1, 0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onRefresh() {//刷新
        loadOrders(1, 0);
    }

    @Override
    public void onLoadMoreRequested() {  //上拉加载监听
        // Pull to refresh is off while a further page loads; onFinish in loadOrders turns it back
        // on.
        mSwipeRefreshLayout.setEnabled(false);
        // Example: a morePage with currentPage 2 and a next page requests page 3 in append mode 2,
        // while with no next page the footer shows the end and refresh is re-enabled right away.
        if (morePage != null && morePage.isHasNextPage()) {
            loadOrders(morePage.getCurrentPage() + 1, 2);
        } else {
            adapter.loadMoreEnd(true);
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    private void openReturnDetails(Order order) {
        if (order != null) {
            Intent intent = new Intent(activity, ReturnDetailsActivity.class);
            intent.putExtra("orderCode", order.getId());
            startActivity(intent);
        }
    }

    /**
     * Types 0 and 3 are a full reload: loading dialog, empty-view check and list replacement. Any
     * other type, such as 2 from load more, appends without a dialog; pageNo counts from 1.
     */
    final void loadOrders(int pageNo, final int type) {
        if (type == 0 || type == 3) {
            showLoading();
        }
        HttpRequest request = RequestFactory.createRequest("http://api.store.example/v1/xsOrder/queryOrderList", Method.POST);
        request.addParameter("pageNo", pageNo);
        request.addParameter("shopId", App.getInstance().getShopId());
        // Negative filters stay out of the request, so an order tab sends orderStatus and the
        // return tab sends only returnStatus.
        if (status >= 0) {
            request.addParameter("orderStatus", status);
        }
        if (returnStatus >= 0) {
            request.addParameter("returnStatus", returnStatus);
        }
        request(request, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONArray dataArray = json.getJSONArray("data");
                    // Both data and morePage must be present; a missing key throws JSONException,
                    // which the catch logs, leaving the list unchanged and morePage on its old
                    // value.
                    JSONObject morePageObject = json.getJSONObject("morePage");
                    ObjectMapper objectMapper = ObjectMapperHelper.getMapper();
                    List<Order> list = objectMapper.readValue(dataArray.toString(), new TypeReference<ArrayList<Order>>() {
                    });
                    // An empty first page shows the empty view; an empty later page keeps the list.
                    if ((list == null || list.size() == 0) && (type == 0 || type == 3)) {
                        resultView.show(rl_result, R.drawable.empty_icon, ResourceUtils.getString(activity, R.string.common_empty));
                    } else {
                        resultView.hide(rl_result);
                    }
                    if (type == 0 || type == 3) {
                        adapter.setNewData(list);
                    } else {
                        adapter.addData(list);
                    }
                    // Ends the load-more footer's loading state for this page.
                    adapter.loadMoreComplete();
                    // Stored after the list update, so the next load-more request builds on this
                    // response's page number.
                    morePage = ObjectMapperHelper.getMapper().readValue(morePageObject.toString(), More.class);
                } catch (Exception e) {
                    // Parse failures are only logged; if one happens before loadMoreComplete, that
                    // call is skipped.
                    ErrorLogger.log(e);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A failed request keeps the current list and marks the load-more footer as
                // failed.
                ToastUtils.show(activity, error.getMessage());
                adapter.loadMoreFail();
            }

            @Override
            public void onFinish() {
                // Runs after both success and error, clearing the loading dialog and the
                // pull-to-refresh spinner (gone when the answer comes after the view).
                hideLoading();
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    // a load-more disabled the pull to refresh until its page is in
                    mSwipeRefreshLayout.setEnabled(true);
                }
            }
        }, true);
    }
}
