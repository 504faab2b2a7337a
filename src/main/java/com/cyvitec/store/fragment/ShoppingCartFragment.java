/*
 * Shows the current shop's shopping cart in a RecyclerView and keeps it in step with the server.
 * Every server call here (load, toggle one item, check or clear all, change a quantity, delete)
 * answers with the whole cart. Each answer is flattened the same way into commodityList: per
 * group, locally made rows around the real items, with each item given a type that the adapter and
 * the selection logic both read. commodityList is the shared state that delete, check-all and
 * settlement read, and every rebuild also refreshes the select-all button, the main activity's
 * cart count and the discount and total labels. initData uses the adapter, emptyView and errorView
 * created in initViews, so it must run after it.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.http.HttpRequest;
import app.http.RequestFactory;
import app.http.ResponseListener;

import logging.ErrorLogger;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.lonn.core.utils.JsonUtils;
import com.lonn.core.utils.ResourceUtils;
import com.lonn.core.utils.ToastUtils;
import com.lonn.core.view.TitleView;
import com.mixiaoxiao.smoothcompoundbutton.SmoothRadioButton;
import com.cyvitec.store.App;
import com.cyvitec.store.R;
import com.cyvitec.store.View.ConfirmDialog;
import com.cyvitec.store.activity.CommodityActivity;
import com.cyvitec.store.activity.MainActivity;
import com.cyvitec.store.activity.OrderConfirmationActivity;
import com.cyvitec.store.adapter.ShoppingCartAdapter;
import com.cyvitec.store.base.BaseFragment;
import com.cyvitec.store.bean.ShoppingCartCommodity;
import com.cyvitec.store.bean.ShoppingCartCommodityGroupBean;
import com.cyvitec.store.bean.ShoppingCartCommodityList;
import com.cyvitec.store.utils.FormatUtils;
import com.cyvitec.store.utils.ObjectMapperHelper;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
public class ShoppingCartFragment extends BaseFragment {
    @BindView(R.id.titleView)
    TitleView titleView;
    /**
     * Select-all toggle; user changes to it send a check-all or clear-all request from the
     * listener set in initData, and each applied response resets it through updateCheckAllButton.
     */
    @BindView(R.id.smoothRadioButton)
    SmoothRadioButton smoothRadioButton;  //全选
    /**
     * Filled from the discountAmount of each applied cart response, formatted by
     * FormatUtils.formatMoney.
     */
    @BindView(R.id.tv_have_discount)
    TextView tvHaveDiscount;   //已优惠
    /**
     * Filled from the totalAmount of each applied cart response, so totals change only after the
     * server answers, never from local edits.
     */
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;     //总金额
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Pull-to-refresh container; every success handler stops its indicator first, and
     * refreshCart's onFinish stops it again even after an error.
     */
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Inflated once in initViews and reused on every setEmptyView call; tapping either one calls
     * refreshCart.
     */
    View emptyView, errorView;
    /**
     * Flattened display list of placeholder rows and real items. It is null before any cart has
     * been applied, which delete, check-all and settlement test for; each applied response
     * replaces it with a new list instead of editing the old one.
     */
    List<ShoppingCartCommodity> commodityList;
    /**
     * Created in initViews; header views and empty views are swapped on it by every response
     * handler.
     */
    ShoppingCartAdapter adapter;

    //选中商品的id
    private ArrayList<String> getCheckedIds() {
        // Collects the id of every row whose checkStatus is 1, whatever its type, in list order;
        // the result is empty when nothing is checked. commodityList must be non-null before this
        // is called.
        ArrayList<String> commodityIdList = new ArrayList<String>();
        for (int i = 0, size = commodityList.size(); i < size; i++) {
            if (commodityList.get(i).getCheckStatus() == 1) {
                commodityIdList.add(commodityList.get(i).getId());
            }
        }
        return commodityIdList;
    }

    /**
     * @param message  提示内容
     * @param isLapse  是否删除失效商品
     */
    public final void confirmDelete(String message, boolean isLapse) {
        ArrayList<String> commodityIdList;
        // With isLapse the ids are those of type 4 rows, which the flattening gives to gift-less
        // items of invalid groups; an item in an invalid group that has gifts gets type 3 and is
        // not collected here.
        if (isLapse) {
            commodityIdList = new ArrayList<String>();
            for (int i = 0, size = commodityList.size(); i < size; i++) {
                if (commodityList.get(i).getType() == 4) {
                    commodityIdList.add(commodityList.get(i).getId());
                }
            }
        } else {
            // Otherwise the ids are whatever the user has checked.
            commodityIdList = getCheckedIds();
        }

        // No ids means no dialog and no request.
        if (commodityIdList.size() == 0) {
            return;
        }

        // The id list is built before the dialog opens and captured by the confirm callback, so
        // check changes made while the dialog is showing do not alter what is deleted.
        ConfirmDialog.create(message)
            .setOnConfirmListener(() -> {
                showLoading();
                // The server answers with the remaining cart, which is applied by the same rebuild
                // used for every other cart response.
                HttpRequest request = RequestFactory.createRequest("https://api.store.example/v1/xsOrder/shoppingcart/del", Method.POST);
                // shopId is parsed to a long here, so a non-numeric shop id throws
                // NumberFormatException inside the confirm callback before any request is sent.
                request.addParameter("shopId", Long.parseLong(App.getInstance().getShopId()));
                request.addParameter("commodityIds", commodityIdList);
                request(request, new ResponseListener() {
                    @Override
                    public void onSuccess(String json) {
                        // Any exception while parsing or building rows lands in the catch below,
                        // which swaps in errorView; rows already handed to the adapter stay.
                        try {
                            // 停止下拉刷新
                            swipeLayout.setRefreshing(false);
                            // The response body is the whole cart, not just a status.
                            ShoppingCartCommodityList shoppingCart = ObjectMapperHelper.getMapper().readValue(json, ShoppingCartCommodityList.class);
                            int cartTotal = 0;
                            // Old headers are removed before every rebuild so the free-shipping
                            // header is never stacked once per response.
                            adapter.removeAllHeaderView();
                            // A null parse result returns at once: headers are already gone, but
                            // the list, labels, cart count and select-all button keep their
                            // previous state, because the return also skips the
                            // updateCheckAllButton call after the try.
                            if (shoppingCart == null) {
                                return;
                            }
                            if (shoppingCart.getCommodityList() != null) {
                                if (shoppingCart.getCommodityList().size() > 0) {
                                    String freeShippingTips = shoppingCart.getFreeShippingTips();
                                    // Inflated against the RecyclerView's parent without
                                    // attaching, and added only when the cart has at least one
                                    // group.
                                    View headView = activity.getLayoutInflater().inflate(R.layout.item_shopping_cart_list_head_fragment, (ViewGroup) recyclerView.getParent(), false);
                                    TextView freeShippingTipsTextView = headView.findViewById(R.id.tv_hint);
                                    freeShippingTipsTextView.setText(freeShippingTips);
                                    adapter.addHeaderView(headView);
                                    //本地插入默认填充item
                                    List<ShoppingCartCommodityGroupBean> shoppingCartCommodityGroupList = shoppingCart.getCommodityList();
                                    commodityList = new ArrayList<>();
                                    // Each group becomes: a type 6 row (invalid group) or a type 1
                                    // row carrying promotionTips (promotion group; normal groups
                                    // get no title row), then its items, then a type 7 row
                                    // (invalid) or a type 5 row carrying the group subtotal. E.g.
                                    // an invalid group holding A without gifts and B with gifts
                                    // yields [6, A as 4, B as 3, 7]; a normal group holding C
                                    // yields [C as 2, 5].
                                    for (int i = 0, size = shoppingCartCommodityGroupList.size(); i < size; i++) {
                                        // Default type for gift-less items of this group: 2,
                                        // switched to 4 below when the group is invalid.
                                        int type = 2;
                                        if (shoppingCartCommodityGroupList.get(i).getInvalid()) {
                                            commodityList.add(new ShoppingCartCommodity(6, "", 0.0));
                                            type = 4;
                                        } else if (shoppingCartCommodityGroupList.get(i).getNormal()) {
                                            // 普通分组不插入促销标题
                                        } else {
                                            commodityList.add(new ShoppingCartCommodity(1, shoppingCartCommodityGroupList.get(i).getPromotionTips(), 0.0));
                                        }
                                        for (int j = 0, size1 = shoppingCartCommodityGroupList.get(i).getCommodityList().size(); j < size1; j++) {
                                            // A non-null, non-empty gift list sets type 3 and
                                            // overrides the group default, invalid groups
                                            // included.
                                            if (shoppingCartCommodityGroupList.get(i).getCommodityList().get(j).getGiftList() != null && shoppingCartCommodityGroupList.get(i).getCommodityList().get(j).getGiftList().size() != 0) {
                                                shoppingCartCommodityGroupList.get(i).getCommodityList().get(j).setType(3);
                                            } else {
                                                shoppingCartCommodityGroupList.get(i).getCommodityList().get(j).setType(type);
                                            }
                                            // The server's item objects are added as they are,
                                            // with only their type set in place.
                                            commodityList.add(shoppingCartCommodityGroupList.get(i).getCommodityList().get(j));
                                        }
                                        if (shoppingCartCommodityGroupList.get(i).getInvalid()) {
                                            commodityList.add(new ShoppingCartCommodity(7, "", 0.0));
                                        } else {
                                            commodityList.add(new ShoppingCartCommodity(5, "", shoppingCartCommodityGroupList.get(i).getSubtotal()));
                                        }
                                    }
                                    // The adapter gets the rebuilt list; the header added above
                                    // stays in front of it.
                                    adapter.setNewData(commodityList);
                                    int total = 0;
                                    // Cart count for the main activity: a weighed item adds 1
                                    // whatever its weight, any other row adds its quantity cut to
                                    // an int. E.g. a weighed item plus an item of quantity 3 gives
                                    // 1 + 3 = 4. The loop walks every row, placeholder rows
                                    // included.
                                    for (ShoppingCartCommodity commodity : commodityList) {
                                        if (commodity.getIsWeight() == 1) {
                                            total = total + 1;
                                        } else {
                                            total = (int) (total + commodity.getQuantity());
                                        }
                                    }
                                    cartTotal = total;
                                } else {
                                    commodityList = new ArrayList<>();
                                    adapter.setNewData(commodityList);
                                    adapter.setEmptyView(emptyView);
                                }
                            } else {//集合为null
                                commodityList = new ArrayList<>();
                                adapter.setNewData(new ArrayList<ShoppingCartCommodity>());
                                adapter.setEmptyView(emptyView);
                            }
                            // Also runs for an empty cart, pushing 0.
                            MainActivity.updateCartTotal(activity, cartTotal);
                            // shoppingCart is always non-null at this point, since the null case
                            // returned above.
                            if (shoppingCart != null) {
                                Double discountAmount = shoppingCart.getDiscountAmount();    //已优惠
                                Double totalAmount = shoppingCart.getTotalAmount();
                                tvHaveDiscount.setText(FormatUtils.formatMoney(discountAmount));
                                tvTotalMoney.setText(FormatUtils.formatMoney(totalAmount));
                            }
                        } catch (Exception e) {
                            // Only the empty view is swapped; execution then falls through to the
                            // select-all sync below.
                            adapter.setEmptyView(errorView);
                            ErrorLogger.log(e);
                        }
                        // Runs after success and after a caught exception, but not after the early
                        // return on a null cart.
                        updateCheckAllButton(isAllChecked());
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // On a network error the list, labels and button are left as they were;
                        // onFinish still hides the loading indicator.
                        ToastUtils.show(activity, error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Pairs with showLoading at the start of the confirm callback.
                        hideLoading();
                    }
                }, false);
            }).build().prepare().show(getActivity().getSupportFragmentManager());
    }

    @Override
    protected final View inflateLayout(LayoutInflater inflater) {
        // Inflated with no parent, so layout params on the XML root are not applied.
        return inflater.inflate(R.layout.fragment_shoppingcart, null);
    }

    @Override
    protected final void initViews() {
        // The right-hand title text opens the delete-checked-items dialog, wired in initData.
        titleView.setTitle("购物车");
        titleView.setThemeColor(ResourceUtils.getColor(activity, R.color.brown));
        titleView.setRightText("删除");
        titleView.setThemeColor(ResourceUtils.getColor(activity, R.color.brown));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Both views are created once here and reused by every setEmptyView call; initData adds
        // their click listeners, so it relies on them existing.
        emptyView = activity.getLayoutInflater().inflate(R.layout.shopping_cart_empty_view, (ViewGroup) recyclerView.getParent(), false);
        errorView = activity.getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) recyclerView.getParent(), false);
        adapter = new ShoppingCartAdapter(activity);
        recyclerView.setAdapter(adapter);
        // Starts unchecked; afterwards it changes only through updateCheckAllButton or a user tap.
        smoothRadioButton.setChecked(false, false);
        swipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

    }

    private void updateCheckAllButton(boolean allChecked) {
        // Null-guarded because a response can arrive after unbind has set the bound views to null.
        if (smoothRadioButton != null) {
            smoothRadioButton.setChecked(allChecked, false);
        }
    }

    final boolean isAllChecked() {
        // True only when at least one row of type 2 or 3 exists and every such row has checkStatus
        // 1; all other types are skipped. A null or empty list, or one with only invalid items,
        // gives false. E.g. types [1, 2 checked, 3 unchecked, 5] return false at the type 3 row.
        boolean allChecked = false;
        if (commodityList != null) {
            for (ShoppingCartCommodity scc : commodityList) {
                if (scc.getType() == 2 || scc.getType() == 3) {
                    if (scc.getCheckStatus() == 1) {
                        allChecked = true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return allChecked;
    }

    @Override
    protected final void initData() {

        // Tapping the error view, tapping the empty view and pulling the list down all reload the
        // cart the same way.
        errorView.setOnClickListener(v -> refreshCart());
        emptyView.setOnClickListener(v -> {
            refreshCart();
        });
        swipeLayout.setOnRefreshListener(() -> {
            refreshCart();
        });

        // 全选/取消全选
        smoothRadioButton.setOnCheckedChangeListener((smoothCompoundButton, isCheck) -> {
            // With no rows there is nothing to check, so no request is sent and the button is
            // forced back to unchecked.
            if (commodityList == null || commodityList.size() == 0) {
                updateCheckAllButton(false);
                return;
            }
            showLoading();
            // The server applies the change to the whole cart and returns the cart, which is
            // rebuilt below exactly as in confirmDelete's handler.
            HttpRequest request = RequestFactory.createRequest("https://api.store.example/v1/xsOrder/shoppingcart/checkAllAndReverseAll", Method.POST);
            // shopId goes out as the raw string here, while delete and settlement send it as a
            // long.
            request.addParameter("shopId", App.getInstance().getShopId());
            // 1 checks every item, 0 clears every item, following the new button state.
            request.addParameter("checkFlag", isCheck ? 1 : 0);
            request(request, new ResponseListener() {
                @Override
                public void onSuccess(String json) {
                    try {
                        // 停止下拉刷新
                        swipeLayout.setRefreshing(false);
                        // Same parsing and flattening as in confirmDelete; a change to the row
                        // layout has to be made in each of these identical handlers.
                        ShoppingCartCommodityList shoppingCart = ObjectMapperHelper.getMapper().readValue(json, ShoppingCartCommodityList.class);
                        int cartTotal = 0;
                        adapter.removeAllHeaderView();
                        if (shoppingCart == null) {
                            return;
                        }
                        if (shoppingCart.getCommodityList() != null) {
                            if (shoppingCart.getCommodityList().size() > 0) {
                                String freeShippingTips = shoppingCart.getFreeShippingTips();
                                View headView = activity.getLayoutInflater().inflate(R.layout.item_shopping_cart_list_head_fragment, (ViewGroup) recyclerView.getParent(), false);
                                TextView freeShippingTipsTextView = headView.findViewById(R.id.tv_hint);
                                freeShippingTipsTextView.setText(freeShippingTips);
                                adapter.addHeaderView(headView);
                                //本地插入默认填充item
                                List<ShoppingCartCommodityGroupBean> shoppingCartCommodityGroupList = shoppingCart.getCommodityList();
                                commodityList = new ArrayList<>();
                                for (int i = 0, size = shoppingCartCommodityGroupList.size(); i < size; i++) {
                                    int type = 2;
                                    // Invalid groups get a type 6 row before and a type 7 row
                                    // after their items, and type 4 for gift-less items.
                                    if (shoppingCartCommodityGroupList.get(i).getInvalid()) {
                                        commodityList.add(new ShoppingCartCommodity(6, "", 0.0));
                                        type = 4;
                                    } else if (shoppingCartCommodityGroupList.get(i).getNormal()) {
                                        // 普通分组不插入促销标题
                                    } else {
                                        commodityList.add(new ShoppingCartCommodity(1, shoppingCartCommodityGroupList.get(i).getPromotionTips(), 0.0));
                                    }
                                    for (int j = 0, size1 = shoppingCartCommodityGroupList.get(i).getCommodityList().size(); j < size1; j++) {
                                        if (shoppingCartCommodityGroupList.get(i).getCommodityList().get(j).getGiftList() != null && shoppingCartCommodityGroupList.get(i).getCommodityList().get(j).getGiftList().size() != 0) {
                                            shoppingCartCommodityGroupList.get(i).getCommodityList().get(j).setType(3);
                                        } else {
                                            shoppingCartCommodityGroupList.get(i).getCommodityList().get(j).setType(type);
                                        }
                                        commodityList.add(shoppingCartCommodityGroupList.get(i).getCommodityList().get(j));
                                    }
                                    if (shoppingCartCommodityGroupList.get(i).getInvalid()) {
                                        commodityList.add(new ShoppingCartCommodity(7, "", 0.0));
                                    } else {
                                        commodityList.add(new ShoppingCartCommodity(5, "", shoppingCartCommodityGroupList.get(i).getSubtotal()));
                                    }
                                }
                                adapter.setNewData(commodityList);
                                // Same cart count rule as before: 1 per weighed row, quantity
                                // otherwise.
                                int total = 0;
                                for (ShoppingCartCommodity commodity : commodityList) {
                                    if (commodity.getIsWeight() == 1) {
                                        total = total + 1;
                                    } else {
                                        total = (int) (total + commodity.getQuantity());
                                    }
                                }
                                cartTotal = total;
                            } else {
                                commodityList = new ArrayList<>();
                                adapter.setNewData(commodityList);
                                adapter.setEmptyView(emptyView);
                            }
                        } else {//集合为null
                            commodityList = new ArrayList<>();
                            adapter.setNewData(new ArrayList<ShoppingCartCommodity>());
                            adapter.setEmptyView(emptyView);
                        }
                        MainActivity.updateCartTotal(activity, cartTotal);
                        if (shoppingCart != null) {
                            Double discountAmount = shoppingCart.getDiscountAmount();    //已优惠
                            Double totalAmount = shoppingCart.getTotalAmount();
                            tvHaveDiscount.setText(FormatUtils.formatMoney(discountAmount));
                            tvTotalMoney.setText(FormatUtils.formatMoney(totalAmount));
                        }
                    } catch (Exception e) {
                        // A parse or build failure shows errorView but still syncs the select-all
                        // button below.
                        adapter.setEmptyView(errorView);
                        ErrorLogger.log(e);
                    }
                    // Resets the toggle from the server's check states, so the button shows what
                    // the server actually applied.
                    updateCheckAllButton(isAllChecked());
                }

                @Override
                public void onError(VolleyError error) {
                    // The button keeps the state the user set even though the request failed.
                    ToastUtils.show(activity, error.getMessage());
                }

                @Override
                public void onFinish() {
                    hideLoading();
                }
            }, false);
        });
        adapter.setOnItemChildClickListener((itemAdapter, view, position) -> {
            // The row is read from the adapter's data at the tapped position, not from
            // commodityList.
            ShoppingCartCommodity scc = (ShoppingCartCommodity) itemAdapter.getData().get(position);
            final int viewId = view.getId();
            switch (viewId) {
                // The commodity id is passed as the commodity_id extra.
                case R.id.rl: { // 跳转到商品详情界面
                    Intent intent = new Intent(activity, CommodityActivity.class);
                    intent.putExtra("commodity_id", scc.getId());
                    startActivity(intent);
                    break;
                }
                case R.id.smoothRadioButton: { //选中按钮点击事件
                    String commodityId = scc.getId();
                    showLoading();
                    // Only the item id is sent, no wanted state, so the new check status comes
                    // from the cart returned.
                    HttpRequest request = RequestFactory.createRequest("https://api.store.example/v1/xsOrder/shoppingcart/changeCheckedStatus", Method.GET);
                    request.addParameter("shopId", App.getInstance().getShopId());
                    request.addParameter("commodityId", commodityId);
                    request(request, new ResponseListener() {
                        @Override
                        public void onSuccess(String json) {
                            try {
                                // 停止下拉刷新
                                swipeLayout.setRefreshing(false);
                                // Same rebuild as confirmDelete's handler; the response is the
                                // full cart.
                                ShoppingCartCommodityList shoppingCart = ObjectMapperHelper.getMapper().readValue(json, ShoppingCartCommodityList.class);
                                int cartTotal = 0;
                                adapter.removeAllHeaderView();
                                if (shoppingCart == null) {
                                    return;
                                }
                                if (shoppingCart.getCommodityList() != null) {
                                    if (shoppingCart.getCommodityList().size() > 0) {
                                        String freeShippingTips = shoppingCart.getFreeShippingTips();
                                        View headView = activity.getLayoutInflater().inflate(R.layout.item_shopping_cart_list_head_fragment, (ViewGroup) recyclerView.getParent(), false);
                                        TextView freeShippingTipsTextView = headView.findViewById(R.id.tv_hint);
                                        freeShippingTipsTextView.setText(freeShippingTips);
                                        adapter.addHeaderView(headView);
                                        //本地插入默认填充item
                                        List<ShoppingCartCommodityGroupBean> shoppingCartCommodityGroupList = shoppingCart.getCommodityList();
                                        commodityList = new ArrayList<>();
                                        for (int i = 0, size = shoppingCartCommodityGroupList.size(); i < size; i++) {
                                            int type = 2;
                                            if (shoppingCartCommodityGroupList.get(i).getInvalid()) {
                                                commodityList.add(new ShoppingCartCommodity(6, "", 0.0));
                                                type = 4;
                                            } else if (shoppingCartCommodityGroupList.get(i).getNormal()) {
                                                // 普通分组不插入促销标题
                                            } else {
                                                commodityList.add(new ShoppingCartCommodity(1, shoppingCartCommodityGroupList.get(i).getPromotionTips(), 0.0));
                                            }
                                            for (int j = 0, size1 = shoppingCartCommodityGroupList.get(i).getCommodityList().size(); j < size1; j++) {
                                                if (shoppingCartCommodityGroupList.get(i).getCommodityList().get(j).getGiftList() != null && shoppingCartCommodityGroupList.get(i).getCommodityList().get(j).getGiftList().size() != 0) {
                                                    shoppingCartCommodityGroupList.get(i).getCommodityList().get(j).setType(3);
                                                } else {
                                                    shoppingCartCommodityGroupList.get(i).getCommodityList().get(j).setType(type);
                                                }
                                                commodityList.add(shoppingCartCommodityGroupList.get(i).getCommodityList().get(j));
                                            }
                                            if (shoppingCartCommodityGroupList.get(i).getInvalid()) {
                                                commodityList.add(new ShoppingCartCommodity(7, "", 0.0));
                                            } else {
                                                commodityList.add(new ShoppingCartCommodity(5, "", shoppingCartCommodityGroupList.get(i).getSubtotal()));
                                            }
                                        }
                                        adapter.setNewData(commodityList);
                                        int total = 0;
                                        for (ShoppingCartCommodity commodity : commodityList) {
                                            if (commodity.getIsWeight() == 1) {
                                                total = total + 1;
                                            } else {
                                                total = (int) (total + commodity.getQuantity());
                                            }
                                        }
                                        cartTotal = total;
                                    } else {
                                        commodityList = new ArrayList<>();
                                        adapter.setNewData(commodityList);
                                        adapter.setEmptyView(emptyView);
                                    }
                                } else {//集合为null
                                    commodityList = new ArrayList<>();
                                    adapter.setNewData(new ArrayList<ShoppingCartCommodity>());
                                    adapter.setEmptyView(emptyView);
                                }
                                MainActivity.updateCartTotal(activity, cartTotal);
                                if (shoppingCart != null) {
                                    Double discountAmount = shoppingCart.getDiscountAmount();    //已优惠
                                    Double totalAmount = shoppingCart.getTotalAmount();
                                    tvHaveDiscount.setText(FormatUtils.formatMoney(discountAmount));
                                    tvTotalMoney.setText(FormatUtils.formatMoney(totalAmount));
                                }
                            } catch (Exception e) {
                                adapter.setEmptyView(errorView);
                                ErrorLogger.log(e);
                            }
                            // Re-derives select-all after a single toggle: checking the last
                            // unchecked valid item turns the button on.
                            updateCheckAllButton(isAllChecked());
                        }

                        @Override
                        public void onError(VolleyError error) {
                            ToastUtils.show(activity, error.getMessage());
                        }

                        @Override
                        public void onFinish() {
                            hideLoading();
                        }
                    }, false);
                    break;
                }
                // 加
                case R.id.iv_add:
                    // 减
                case R.id.iv_Reduction: {
                    // One block serves both buttons; plusFlag is true only for add.
                    boolean plusFlag = viewId == R.id.iv_add;
                    int newQuantity;
                    // Weighed items step by sellWeightRange, with a ceiling of 999999 and a floor
                    // of sellWeight; the current quantity is cut to an int first. E.g. quantity
                    // 500, range 100, sellWeight 500: add sends 600, reduce would give 400 < 500
                    // and returns without a request.
                    if (scc.getIsWeight() == 1) {
                        if (plusFlag) {
                            newQuantity = (int) scc.getQuantity() + scc.getSellWeightRange();
                            if (newQuantity > 999999) {//限制购买数量
                                return;
                            }
                        } else {
                            newQuantity = (int) scc.getQuantity() - scc.getSellWeightRange();
                            if (newQuantity < scc.getSellWeight()) {
                                return;
                            }
                        }
                    } else {
                        // Counted items step by 1 within 1 to 999: at 999 add does nothing, at 1
                        // reduce does nothing. E.g. quantity 2 reduces to 1, and quantity 1 stays.
                        if (plusFlag) { // 叠加商品数量
                            if (scc.getQuantity() >= 999) {//单品限购999件
                                return;
                            }
                            newQuantity = (int) scc.getQuantity() + 1;
                        } else { // 削减商品数量
                            if (scc.getQuantity() < 2) {// 至少保留在购物车中1件
                                return;
                            }
                            newQuantity = (int) scc.getQuantity() - 1;
                        }
                    }
                    // showLoading runs only after the limits pass, so a blocked tap shows no
                    // spinner; hideLoading runs in onFinish.
                    showLoading();
                    HttpRequest modifyRequest = RequestFactory.createRequest("https://api.store.example/v1/xsOrder/shoppingcart/change", Method.GET);
                    modifyRequest.addParameter("shopId", App.getInstance().getShopId());
                    modifyRequest.addParameter("commodityId", scc.getId());
                    //商品数量
                    modifyRequest.addParameter("quantity", newQuantity);
                    request(modifyRequest, new ResponseListener() {
                        @Override
                        public void onSuccess(String json) {
                            try {
                                // 停止下拉刷新
                                swipeLayout.setRefreshing(false);
                                // Same rebuild as confirmDelete's handler; the subtotal in each
                                // type 5 row and the totals come back recomputed by the server.
                                ShoppingCartCommodityList shoppingCart = ObjectMapperHelper.getMapper().readValue(json, ShoppingCartCommodityList.class);
                                int cartTotal = 0;
                                adapter.removeAllHeaderView();
                                if (shoppingCart == null) {
                                    return;
                                }
                                if (shoppingCart.getCommodityList() != null) {
                                    if (shoppingCart.getCommodityList().size() > 0) {
                                        String freeShippingTips = shoppingCart.getFreeShippingTips();
                                        View headView = activity.getLayoutInflater().inflate(R.layout.item_shopping_cart_list_head_fragment, (ViewGroup) recyclerView.getParent(), false);
                                        TextView freeShippingTipsTextView = headView.findViewById(R.id.tv_hint);
                                        freeShippingTipsTextView.setText(freeShippingTips);
                                        adapter.addHeaderView(headView);
                                        //本地插入默认填充item
                                        List<ShoppingCartCommodityGroupBean> shoppingCartCommodityGroupList = shoppingCart.getCommodityList();
                                        commodityList = new ArrayList<>();
                                        for (int i = 0, size = shoppingCartCommodityGroupList.size(); i < size; i++) {
                                            int type = 2;
                                            if (shoppingCartCommodityGroupList.get(i).getInvalid()) {
                                                commodityList.add(new ShoppingCartCommodity(6, "", 0.0));
                                                type = 4;
                                            } else if (shoppingCartCommodityGroupList.get(i).getNormal()) {
                                                // 普通分组不插入促销标题
                                            } else {
                                                commodityList.add(new ShoppingCartCommodity(1, shoppingCartCommodityGroupList.get(i).getPromotionTips(), 0.0));
                                            }
                                            for (int j = 0, size1 = shoppingCartCommodityGroupList.get(i).getCommodityList().size(); j < size1; j++) {
                                                if (shoppingCartCommodityGroupList.get(i).getCommodityList().get(j).getGiftList() != null && shoppingCartCommodityGroupList.get(i).getCommodityList().get(j).getGiftList().size() != 0) {
                                                    shoppingCartCommodityGroupList.get(i).getCommodityList().get(j).setType(3);
                                                } else {
                                                    shoppingCartCommodityGroupList.get(i).getCommodityList().get(j).setType(type);
                                                }
                                                commodityList.add(shoppingCartCommodityGroupList.get(i).getCommodityList().get(j));
                                            }
                                            if (shoppingCartCommodityGroupList.get(i).getInvalid()) {
                                                commodityList.add(new ShoppingCartCommodity(7, "", 0.0));
                                            } else {
                                                commodityList.add(new ShoppingCartCommodity(5, "", shoppingCartCommodityGroupList.get(i).getSubtotal()));
                                            }
                                        }
                                        adapter.setNewData(commodityList);
                                        int total = 0;
                                        for (ShoppingCartCommodity commodity : commodityList) {
                                            if (commodity.getIsWeight() == 1) {
                                                total = total + 1;
                                            } else {
                                                total = (int) (total + commodity.getQuantity());
                                            }
                                        }
                                        cartTotal = total;
                                    } else {
                                        commodityList = new ArrayList<>();
                                        adapter.setNewData(commodityList);
                                        adapter.setEmptyView(emptyView);
                                    }
                                } else {//集合为null
                                    commodityList = new ArrayList<>();
                                    adapter.setNewData(new ArrayList<ShoppingCartCommodity>());
                                    adapter.setEmptyView(emptyView);
                                }
                                MainActivity.updateCartTotal(activity, cartTotal);
                                if (shoppingCart != null) {
                                    Double discountAmount = shoppingCart.getDiscountAmount();    //已优惠
                                    Double totalAmount = shoppingCart.getTotalAmount();
                                    tvHaveDiscount.setText(FormatUtils.formatMoney(discountAmount));
                                    tvTotalMoney.setText(FormatUtils.formatMoney(totalAmount));
                                }
                            } catch (Exception e) {
                                adapter.setEmptyView(errorView);
                                ErrorLogger.log(e);
                            }
                            updateCheckAllButton(isAllChecked());
                        }

                        @Override
                        public void onError(VolleyError error) {
                            ToastUtils.show(activity, error.getMessage());
                        }

                        @Override
                        public void onFinish() {
                            hideLoading();
                        }
                    }, false);
                    break;
                }
                //清除失效商品
                case R.id.tv_clear: {
                    // Asks first, then deletes the type 4 rows; nothing happens when there are
                    // none.
                    confirmDelete("确定清除失效商品？", true);
                    break;
                }
            }
        });
        titleView.setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            @Override
            public void onBackClick() {
            }

            @Override
            public void onRightClick() {
                if (commodityList != null) {
                    // confirmDelete itself stops when nothing is checked, so no dialog appears for
                    // an empty selection.
                    confirmDelete("您确定要删除已选中商品？", false);
                }
            }
        });

    }

    @Override
    protected final void initListeners() {
        // The first cart load is started from here.
        refreshCart();
    }

    final void refreshCart() {
        // The loading layout stays as the adapter's empty view until the answer replaces it with
        // rows, emptyView or errorView; unlike the other requests, this one never calls
        // showLoading.
        adapter.setEmptyView(R.layout.loading_view, (ViewGroup) recyclerView.getParent());
        HttpRequest request = RequestFactory.createRequest("https://api.store.example/v1/xsOrder/shoppingcart", Method.GET);
        request.addParameter("shopId", App.getInstance().getShopId());
        request(request, new ResponseListener() {
            @Override
            public void onSuccess(String json) {
                try {
                    // 停止下拉刷新
                    swipeLayout.setRefreshing(false);
                    // The response is the full cart; the flattening below matches confirmDelete's
                    // handler.
                    ShoppingCartCommodityList shoppingCart = ObjectMapperHelper.getMapper().readValue(json, ShoppingCartCommodityList.class);
                    int cartTotal = 0;
                    adapter.removeAllHeaderView();
                    if (shoppingCart == null) {
                        return;
                    }
                    if (shoppingCart.getCommodityList() != null) {
                        if (shoppingCart.getCommodityList().size() > 0) {
                            String freeShippingTips = shoppingCart.getFreeShippingTips();
                            View headView = activity.getLayoutInflater().inflate(R.layout.item_shopping_cart_list_head_fragment, (ViewGroup) recyclerView.getParent(), false);
                            TextView freeShippingTipsTextView = headView.findViewById(R.id.tv_hint);
                            freeShippingTipsTextView.setText(freeShippingTips);
                            adapter.addHeaderView(headView);
                            //本地插入默认填充item
                            List<ShoppingCartCommodityGroupBean> shoppingCartCommodityGroupList = shoppingCart.getCommodityList();
                            commodityList = new ArrayList<>();
                            for (int i = 0, size = shoppingCartCommodityGroupList.size(); i < size; i++) {
                                int type = 2;
                                // Same group layout: type 6 and 7 rows around invalid groups, a
                                // type 1 title for promotion groups, a type 5 subtotal row after
                                // each valid group.
                                if (shoppingCartCommodityGroupList.get(i).getInvalid()) {
                                    commodityList.add(new ShoppingCartCommodity(6, "", 0.0));
                                    type = 4;
                                } else if (shoppingCartCommodityGroupList.get(i).getNormal()) {
                                    // 普通分组不插入促销标题
                                } else {
                                    commodityList.add(new ShoppingCartCommodity(1, shoppingCartCommodityGroupList.get(i).getPromotionTips(), 0.0));
                                }
                                for (int j = 0, size1 = shoppingCartCommodityGroupList.get(i).getCommodityList().size(); j < size1; j++) {
                                    if (shoppingCartCommodityGroupList.get(i).getCommodityList().get(j).getGiftList() != null && shoppingCartCommodityGroupList.get(i).getCommodityList().get(j).getGiftList().size() != 0) {
                                        shoppingCartCommodityGroupList.get(i).getCommodityList().get(j).setType(3);
                                    } else {
                                        shoppingCartCommodityGroupList.get(i).getCommodityList().get(j).setType(type);
                                    }
                                    commodityList.add(shoppingCartCommodityGroupList.get(i).getCommodityList().get(j));
                                }
                                if (shoppingCartCommodityGroupList.get(i).getInvalid()) {
                                    commodityList.add(new ShoppingCartCommodity(7, "", 0.0));
                                } else {
                                    commodityList.add(new ShoppingCartCommodity(5, "", shoppingCartCommodityGroupList.get(i).getSubtotal()));
                                }
                            }
                            adapter.setNewData(commodityList);
                            int total = 0;
                            for (ShoppingCartCommodity commodity : commodityList) {
                                if (commodity.getIsWeight() == 1) {
                                    total = total + 1;
                                } else {
                                    total = (int) (total + commodity.getQuantity());
                                }
                            }
                            cartTotal = total;
                        } else {
                            commodityList = new ArrayList<>();
                            adapter.setNewData(commodityList);
                            // An empty cart shows emptyView, whose tap reloads.
                            adapter.setEmptyView(emptyView);
                        }
                    } else {//集合为null
                        commodityList = new ArrayList<>();
                        adapter.setNewData(new ArrayList<ShoppingCartCommodity>());
                        adapter.setEmptyView(emptyView);
                    }
                    MainActivity.updateCartTotal(activity, cartTotal);
                    if (shoppingCart != null) {
                        Double discountAmount = shoppingCart.getDiscountAmount();    //已优惠
                        Double totalAmount = shoppingCart.getTotalAmount();
                        tvHaveDiscount.setText(FormatUtils.formatMoney(discountAmount));
                        tvTotalMoney.setText(FormatUtils.formatMoney(totalAmount));
                    }
                } catch (Exception e) {
                    // Parse failures show errorView, which reloads when tapped.
                    adapter.setEmptyView(errorView);
                    ErrorLogger.log(e);
                }
                updateCheckAllButton(isAllChecked());
            }

            @Override
            public void onError(VolleyError error) {
                // Unlike the other handlers, a network error here also swaps in errorView,
                // replacing the loading layout.
                adapter.setEmptyView(errorView);
                ToastUtils.show(activity, error.getMessage());
            }

            @Override
            public void onFinish() {
                // Only the pull-to-refresh indicator is stopped, null-guarded for cleared
                // bindings; there is no hideLoading because none was shown.
                if (swipeLayout != null) {
                    swipeLayout.setRefreshing(false);
                }
            }
        }, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume while logged in; when logged out, whatever cart was last shown
        // stays.
        if (App.getInstance().isLogin()) {
            refreshCart();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only defers to the superclass, so hiding or showing the fragment does not reload the
        // cart.
        super.onHiddenChanged(hidden);
    }


    @OnClick(R.id.tv_settlement)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_settlement:   //结算
                // Nothing happens while commodityList is null.
                if (commodityList != null) {
                    boolean anyChecked = false;
                    // Any row with checkStatus 1 counts, whatever its type.
                    for (ShoppingCartCommodity commodity : commodityList) {
                        if (commodity.getCheckStatus() == 1) {
                            anyChecked = true;
                            break;
                        }
                    }

                    if (anyChecked) {
                        if (getCheckedIds().size() == 0) {
                            ToastUtils.show(activity, "请您选中要购买的商品！");
                        }
                        showLoading();
                        // Only shopId is sent; the checked ids are not part of this request.
                        HttpRequest request = RequestFactory.createRequest("https://api.store.example/v1/xsOrder/confirmOrder/freightWithoutCoupon", Method.GET);
                        // Parsed to a long, as in confirmDelete, so a non-numeric shop id throws
                        // here.
                        request.addParameter("shopId", Long.parseLong(App.getInstance().getShopId()));
                        request(request, new ResponseListener() {
                            @Override
                            public void onSuccess(String json) {
                                // A tips value other than null or the text "null" means checkout
                                // cannot go on: the tip is shown and the cart reloaded. Otherwise
                                // the raw response JSON is handed to OrderConfirmationActivity
                                // under the OrderConfirmationData extra.
                                String tips = JsonUtils.getString(json, "tips");
                                if (tips != null && !tips.equals("null")) {
                                    ToastUtils.show(activity, tips);
                                    refreshCart();
                                } else {
                                    // An analytics event is logged before opening the confirmation
                                    // screen.
                                    MobclickAgent.onEvent(activity, "G1001");
                                    Intent intent = new Intent(activity, OrderConfirmationActivity.class);
                                    intent.putExtra("OrderConfirmationData", json);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onError(VolleyError error) {
                                ToastUtils.show(activity, error.getMessage());
                            }

                            @Override
                            public void onFinish() {
                                hideLoading();
                            }
                        }, false);
                    } else {
                        // No checked rows: only a toast, no request.
                        ToastUtils.show(activity, "请选择商品");
                    }
                }
                break;
        }
    }
}
