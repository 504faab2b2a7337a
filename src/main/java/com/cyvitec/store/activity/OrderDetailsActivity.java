/*
 * Shows one order's details. It fetches the order by its code and the shop id, parses the JSON
 * reply into an OrderDetailsBean, and fills the status header, address, amounts, payment rows and
 * up to four cover images from it. The order code comes from the launching extras. The request is
 * sent from initTitleBar, and again on a new intent, on a tap of the error view and after a
 * successful cancel. The parsed bean is kept in orderDetails, which the continue-to-pay and
 * view-all handlers read, so both do nothing until a load has succeeded.
 */
package com.cyvitec.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.http.HttpRequest;
import app.http.RequestFactory;
import app.http.ResponseListener;
import app.api.OrderActionApi;
import dialog.ConfirmDialog;
import logging.ErrorLogger;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.lonn.core.utils.ConfirmCallback;
import com.lonn.core.utils.ResourceUtils;
import com.lonn.core.utils.ToastUtils;
import com.lonn.core.view.TitleView;
import com.cyvitec.store.App;
import com.cyvitec.store.R;
import com.cyvitec.store.base.BaseActivity;
import com.cyvitec.store.bean.OrderDetailsBean;
import com.cyvitec.store.bean.OrderDetailsCommodityBean;
import com.cyvitec.store.enumclass.OrderStatus;
import com.cyvitec.store.utils.ObjectMapperHelper;
import com.cyvitec.store.utils.FormatUtils;
import com.cyvitec.store.utils.RecyclerViewSetup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailsActivity extends BaseActivity {

    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.tv_order_type1)
    TextView tvOrderType1;
    @BindView(R.id.tv_order_type2)
    TextView tvOrderType2;
    @BindView(R.id.tv_order_type3)
    TextView tvOrderType3;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_delivery_time)
    TextView tvDeliveryTime;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_mode_of_payment)
    TextView tvModeOfPayment;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.rl_mode_of_payment)
    RelativeLayout rlModeOfPayment;
    @BindView(R.id.rl_real_pay)
    RelativeLayout rlRealPay;
    @BindView(R.id.tl_pay)
    RelativeLayout tlPay;
    @BindView(R.id.tv_promotional_offers)
    TextView tvPromotionalOffers;
    @BindView(R.id.tv_coupon_deduction)
    TextView tvCouponDeduction;
    @BindView(R.id.tv_commodity_integral)
    TextView tvCommodityIntegral;
    @BindView(R.id.tv_commodity_freight)
    TextView tvCommodityFreight;
    @BindView(R.id.tv_forecast_real_pay)
    TextView tvForecastRealPay;
    @BindView(R.id.tv_real_pay)
    TextView tvRealPay;
    @BindView(R.id.tv_quantity)
    TextView tvQuantity;

    /**
     * Order code sent as orderId and used when cancelling; it stays null when the extras lack it.
     */
    String orderCode;
    private View errorView;
    /**
     * The last successfully parsed reply. It is null before the first success and is replaced on
     * every successful reload.
     */
    private OrderDetailsBean orderDetails;

    @Override
    protected void initExtras(Bundle extras) {
        // Only a non-null code overwrites the field, so a missing extra leaves orderCode null.
        String orderCode = extras.getString("orderCode");
        if (!TextUtils.equals(orderCode, null))
            this.orderCode = orderCode;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads with the orderCode already held; the new intent's extras are not read here.
        super.onNewIntent(intent);
        if (!TextUtils.equals(orderCode, null))
            loadOrderDetails();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.order_details_activity);
    }

    @Override
    protected void initData() {
        titleView.setTitle("");
        // Inflated against recyclerView's parent only to get layout params, without attaching it,
        // so the views must already be bound when this runs. initListeners relies on errorView
        // having been set here first.
        errorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) recyclerView.getParent(), false);
    }

    @Override
    protected void initListeners() {
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view retries the same request.
                loadOrderDetails();
            }
        });
    }

    @Override
    protected void initTitleBar() {
        // The first load of the screen is started from here.
        loadOrderDetails();
    }

    //加载订单详情数据
    void loadOrderDetails() {
        // Paired with hideLoading in onFinish, which closes it whether the request succeeds or
        // fails.
        showLoading();
        HttpRequest request = RequestFactory.createRequest("http://api.store.example/v1/xsOrder/queryOrderDetail", Method.GET);
        request.addParameter("shopId", App.getInstance().getShopId());
        request.addParameter("orderId", orderCode);
        request(request, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Parsing happens before any view is touched, so a malformed reply leaves the
                    // screen as it was and goes to the IOException handler below.
                    orderDetails = ObjectMapperHelper.getMapper().readValue(response, OrderDetailsBean.class);
                    // The header line shows the status name. The pay bar is hidden and the two
                    // lines below are reset to visible before the switch, so a reload after
                    // cancelling does not keep the previous status's layout. A status outside 0 to
                    // 5 leaves both lines visible with their old text.
                    tvOrderType1.setText(OrderStatus.getName(orderDetails.getOrderStatus()));
                    tlPay.setVisibility(View.GONE);
                    tvOrderType2.setVisibility(View.VISIBLE);
                    tvOrderType3.setVisibility(View.VISIBLE);
                    switch (orderDetails.getOrderStatus()) {
                        case 0:
                            // For status 0, returnStatus 2 shows the "refunded" label and 4 shows
                            // "refund in progress"; any other value hides the second line. The
                            // third line is hidden in every branch.
                            if (orderDetails.getReturnStatus() == 2)
                                tvOrderType2.setText("已退款");
                            else if (orderDetails.getReturnStatus() == 4)
                                tvOrderType2.setText("退款中");
                            else
                                tvOrderType2.setVisibility(View.GONE);
                            tvOrderType3.setVisibility(View.GONE);
                            break;
                        case 1://待付款
                            // Only status 1 makes the pay bar visible, and its text asks the user
                            // to pay before the order times out and is cancelled.
                            tlPay.setVisibility(View.VISIBLE);
                            tvOrderType2.setText("为了保证您的商品新鲜度");
                            tvOrderType3.setText("超时未支付，订单将自动取消");
                            break;
                        case 2:
                            tvOrderType2.setText("送货时间");
                            // Status 2 shows the delivery date formatted as year-month-day, then
                            // two spaces and the delivery interval text.
                            tvOrderType3.setText(FormatUtils.formatTimestamp(orderDetails.getReceiveTime(), "yyyy-MM-dd") + "  " + orderDetails.getReceiveInterval());
                            break;
                        case 3:
                        // Statuses 3 and 4 show only the header line.
                        case 4:
                            tvOrderType2.setVisibility(View.GONE);
                            tvOrderType3.setVisibility(View.GONE);
                            break;
                        case 5:
                            // Status 5 uses the same refund labels as status 0 and hides the third
                            // line in every branch.
                            if (orderDetails.getReturnStatus() == 2) {
                                tvOrderType2.setText("已退款");
                                tvOrderType3.setVisibility(View.GONE);
                            } else if (orderDetails.getReturnStatus() == 4) {
                                tvOrderType2.setText("退款中");
                                tvOrderType3.setVisibility(View.GONE);
                            } else {
                                tvOrderType2.setVisibility(View.GONE);
                                tvOrderType3.setVisibility(View.GONE);
                            }
                            break;
                    }
                    //设置数据
                    tvQuantity.setText("…共" + orderDetails.getTotalQuantity() + "件");
                    // Each amount goes through FormatUtils.formatMoney and gets a sign prefix:
                    // freight is shown as an addition with "+¥", the promotion, coupon and points
                    // deductions with "-¥", and the payable amount with a plain "¥".
                    tvCommodityFreight.setText("+¥" + FormatUtils.formatMoney(orderDetails.getFreightAmount()));
                    tvDeliveryTime.setText(FormatUtils.formatTimestamp(orderDetails.getReceiveTime(), "yyyy-MM-dd") + "  " + orderDetails.getReceiveInterval());
                    tvAddress.setText(orderDetails.getReceiveAddress());
                    // Receiver name and mobile are joined with a full-width colon.
                    tvPhone.setText(orderDetails.getReceiveMan() + "：" + orderDetails.getReceiveMobile());
                    tvOrderNumber.setText(orderDetails.getOrderCode());
                    tvPromotionalOffers.setText("-¥" + FormatUtils.formatMoney(orderDetails.getPromotionAmount()));
                    tvCouponDeduction.setText("-¥" + FormatUtils.formatMoney(orderDetails.getCouponAmount()));
                    tvCommodityIntegral.setText("-¥" + FormatUtils.formatMoney(orderDetails.getIntegralAmount()));
                    tvForecastRealPay.setText("¥" + FormatUtils.formatMoney(orderDetails.getPayAmount()));
                    // The payment rows appear only when payStatus is 2. For example, payStatus 2
                    // with realTotalAmount 0 shows the payment mode row but hides the real-pay
                    // row.
                    if (orderDetails.getPayStatus() == 2) {
                        rlModeOfPayment.setVisibility(View.VISIBLE);
                        if (orderDetails.getRealTotalAmount() > 0) {
                            rlRealPay.setVisibility(View.VISIBLE);
                            tvRealPay.setText("¥" + FormatUtils.formatMoney(orderDetails.getRealTotalAmount()));
                        } else
                            rlRealPay.setVisibility(View.GONE);
                        /*1、支付宝。2、微信。3、刷卡。4、积分*/
                        switch (orderDetails.getPayType()) {
                            // payType follows the inline note above; a value outside 1 to 4 leaves
                            // the mode text unchanged from before.
                            case 1:
                                tvModeOfPayment.setText("支付宝");
                                break;
                            case 2:
                                tvModeOfPayment.setText("微信");
                                break;
                            case 3:
                                tvModeOfPayment.setText("刷卡");
                                break;
                            case 4:
                                tvModeOfPayment.setText("积分");
                                break;
                        }
                    } else {
                        // Any other payStatus hides both payment rows.
                        rlModeOfPayment.setVisibility(View.GONE);
                        rlRealPay.setVisibility(View.GONE);
                    }
                    tvOrderTime.setText(FormatUtils.formatTimestamp(orderDetails.getCreateTime(), "yyyy-MM-dd HH:mm"));
                    List<OrderDetailsCommodityBean> commodityList = orderDetails.getItemList();
                    List<String> dataList = new ArrayList<>();
                    // The condition i <= 3 caps the thumbnails at indices 0 to 3, so a 6-item
                    // order shows four covers and a 2-item order shows two.
                    for (int i = 0; i < commodityList.size() && i <= 3; i++)
                        dataList.add(commodityList.get(i).getCoverImage());
                    // Only the thumbnails are passed on; the full item list stays in orderDetails
                    // for the view-all screen.
                    RecyclerViewSetup.setupRecyclerView(recyclerView, OrderDetailsActivity.this, dataList);
                } catch (IOException e) {
                    // A parse failure is logged and the user sees a generic error toast.
                    ErrorLogger.log(e);
                    ToastUtils.show(OrderDetailsActivity.this, "访问出错，请稍后再试");
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Network errors show the Volley message as it is.
                ToastUtils.show(OrderDetailsActivity.this, error.getMessage());
            }

            @Override
            public void onFinish() {
                // Runs after either callback, so the loading indicator closes on every outcome.
                hideLoading();
            }
        }, false);
    }

    @OnClick({R.id.tv_cancel_order, R.id.tv_continue_to_pay, R.id.rl_recyclerView})
    public void onViewClicked(View view) {
        // One handler serves three views and branches on the clicked id.
        switch (view.getId()) {
            case R.id.tv_cancel_order:
                // The dialog's result is cast to boolean, and only true (confirmed) sends the
                // cancel request.
                ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmCallback() {
                    @Override
                    public void onResult(Object result) {
                        if ((boolean) result) {
                            showLoading();
                            OrderActionApi orderActionApi = new OrderActionApi();
                            orderActionApi.cancelOrder(orderCode, App.getInstance().getShopId(), new ResponseListener() {
                                @Override
                                public void onSuccess(String response) {
                                    // After a cancel, the details are fetched again so the header
                                    // and pay bar reflect the new status.
                                    loadOrderDetails();
                                }

                                @Override
                                public void onError(VolleyError error) {
                                    ToastUtils.show(OrderDetailsActivity.this, error.getMessage());
                                }

                                @Override
                                public void onFinish() {
                                    // Pairs with the showLoading before the cancel call;
                                    // loadOrderDetails shows and hides its own indicator.
                                    hideLoading();
                                }
                            });
                        }
                    }
                });
                // The content and theme color are applied after show.
                confirmDialog.show();
                confirmDialog.setContent("提示", "您确定要取消该订单么？");
                confirmDialog.setThemeColor(ResourceUtils.getColor(this, R.color.brown));
                break;
            case R.id.tv_continue_to_pay://继续付款
                // Ignored until a load has succeeded, because the order code is taken from the
                // parsed reply.
                if (orderDetails!=null){
                    Intent intent = new Intent(OrderDetailsActivity.this, ModeOfPaymentActivity.class);
                    intent.putExtra("orderCode", orderDetails.getOrderCode());
                    // backType 3 is passed to the payment screen unchanged.
                    intent.putExtra("backType", 3);
                    startActivity(intent);
                }
                break;
            case R.id.rl_recyclerView: //查看所有商品
                if (orderDetails != null) {
                    Intent intent = new Intent(OrderDetailsActivity.this, OrderCommodityListActivity.class);
                    String commodityList = null;
                    try {
                        // The full item list, not only the four thumbnails, is serialized to JSON
                        // for the next screen. If serialization fails, the error is logged and a
                        // null extra is still sent.
                        commodityList = ObjectMapperHelper.getMapper().writeValueAsString(orderDetails.getItemList());
                    } catch (IOException e) {
                        ErrorLogger.log(e);
                    }
                    intent.putExtra("commodityList", commodityList);
                    startActivity(intent);
                }
                break;
        }
    }
}
