/*
 * Shows an order summary built from a JSON extra, lets the user pick a delivery address, a
 * delivery slot, a coupon and a points deduction, and then submits the order. initExtras parses
 * the bean, initData fills the views, and each later change rewrites the amount fields of
 * orderConfirmation in place. updateAmounts is the single place that turns those amounts into the
 * displayed totals. Coupon and address choices come back through onActivityResult under request
 * codes 1001 and 1002. The settlement click checks that a slot and an address are set, then posts
 * them with the coupon id and points to the server.
 */
package com.cyvitec.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.CartApi;

import app.http.HttpRequest;
import app.http.RequestFactory;
import app.http.ResponseListener;

import logging.ErrorLogger;
import dialog.ConfirmDialog;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.lonn.core.utils.ConfirmCallback;
import com.lonn.core.utils.IntegralConverter;
import com.lonn.core.utils.ResourceUtils;
import com.lonn.core.utils.ToastUtils;
import com.lonn.core.view.TitleView;
import com.cyvitec.store.App;
import com.cyvitec.store.R;
import com.cyvitec.store.base.BaseActivity;
import com.cyvitec.store.bean.Address;
import com.cyvitec.store.bean.MyCouponBean;
import com.cyvitec.store.bean.OrderConfirmationBean;
import com.cyvitec.store.bean.OrderDetailsCommodityBean;
import com.cyvitec.store.bean.ShoppingCartCommodity;
import com.cyvitec.store.utils.FormatUtils;
import com.cyvitec.store.utils.ObjectMapperHelper;
import com.cyvitec.store.utils.RecyclerViewSetup;

import org.json.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Order confirmation screen; every figure it shows is derived from the mutable orderConfirmation
 * bean plus the points deduction held in integralDeduction.
 */
public class OrderConfirmationActivity extends BaseActivity {

    @BindView(R.id.cb_integral)
    CheckBox cb_integral;

    @BindView(R.id.rl_coupon)
    RelativeLayout rlCoupon;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.rl_shipping_address)
    RelativeLayout rlShippingAddress;
    @BindView(R.id.rl_delivery_time)
    RelativeLayout rlDeliveryTime;
    @BindView(R.id.tvFreight)
    TextView tvFreight;
    @BindView(R.id.tvShow)
    TextView tvShow;
    @BindView(R.id.rl_commodity_price)
    RelativeLayout rlCommodityPrice;
    @BindView(R.id.tvTotalMoney)
    TextView tvTotalMoney;
    @BindView(R.id.tv_settlement)
    TextView tvSettlement;
    @BindView(R.id.tvQuantity)
    TextView tvQuantity;
    @BindView(R.id.tv_commodity_price)
    TextView tvCommodityPrice;
    @BindView(R.id.tvCouponType)
    TextView tvCouponType;
    @BindView(R.id.tvShippingAddress)
    TextView tvShippingAddress;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvDeliveryTime)
    TextView tvDeliveryTime;
    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.tvCouponDeduction)
    TextView tvCouponDeduction;
    @BindView(R.id.tv_promotional_offers)
    TextView tvPromotionalOffers;
    @BindView(R.id.imageView4)
    ImageView imageView4;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_integral_title2)
    TextView tv_integral_title2;
    @BindView(R.id.tv_integral_title3)
    TextView tv_integral_title3;
    @BindView(R.id.et_integral)
    EditText et_integral;
    @BindView(R.id.tv_integral_title4)
    TextView tv_integral_title4;
    @BindView(R.id.tv_integral)
    TextView tv_integral;
    @BindView(R.id.tv_deduction)
    TextView tv_deduction;
    @BindView(R.id.rl_integral)
    RelativeLayout rl_integral;


    @BindView(R.id.rl_integral_deduction)
    RelativeLayout rl_integral_deduction;

    @BindView(R.id.tv_integral_deduction)
    TextView tv_integral_deduction;


    /**
     * Delivery date/slot picker, built once at the end of initData; the click handler checks it
     * for null before showing it.
     */
    private OptionsPickerView pickerView;

    /**
     * Parsed order data; its orderAmount already has the coupon subtracted once a coupon is
     * applied, and other methods rely on that.
     */
    OrderConfirmationBean orderConfirmation;


    /**
     * Stays null until a default or picked address of the current shop is accepted, and settlement
     * refuses to submit while it is null.
     */
    private Address shippingAddress;
    /**
     * Null means no usable date is chosen; it is cleared together with deliveryTime when the
     * closed marker is picked.
     */
    private String deliveryDate;/*收货日期*/
    private String deliveryTime;/*收货时间*/
    /**
     * Zero means no coupon is selected, and in that case settlement leaves the couponId parameter
     * out.
     */
    private int couponId;

    @Override
    protected void initExtras(Bundle bundle) {
        // 获取 商品列表
        String orderDataJson = bundle.getString("OrderConfirmationData");

        try {
            // If parsing fails the error is only logged and orderConfirmation stays null, which
            // later methods dereference without checking.
            orderConfirmation = ObjectMapperHelper.getMapper().readValue(orderDataJson, OrderConfirmationBean.class);
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    protected void initViews() {
        // Only inflates the layout; views are configured later in initView, which initData calls.
        setContentView(R.layout.activity_order_confirmation);
    }


    /**
     * Sets the title and prepares the thumbnail list; the adapter is attached later by
     * RecyclerViewSetup in initData.
     */
    private void initView() {


        titleView.setTitle("送货至");
        titleView.setThemeColor(ResourceUtils.getColor(this, R.color.brown));

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(OrderConfirmationActivity.this));
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is disabled so the thumbnail strip scrolls with the surrounding page
        // instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);

    }


    @Override
    protected void initTitleBar() {
    }

    @Override
    protected void initListeners() {
        // Toggling points use only shows or hides the points input rows; the money effect comes
        // from updateAmounts, which reads cb_integral again.
        cb_integral.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tv_integral_title3.setVisibility(View.VISIBLE);
                    et_integral.setVisibility(View.VISIBLE);
                    tv_integral_title4.setVisibility(View.VISIBLE);
                    tv_deduction.setVisibility(View.VISIBLE);
                    rl_integral_deduction.setVisibility(View.VISIBLE);
                } else {
                    tv_integral_title3.setVisibility(View.GONE);
                    et_integral.setVisibility(View.GONE);
                    tv_integral_title4.setVisibility(View.GONE);
                    tv_deduction.setVisibility(View.GONE);
                    rl_integral_deduction.setVisibility(View.GONE);
                }
                // Runs on uncheck too, so the totals revert to the coupon-only amount because
                // updateAmounts skips integralDeduction when the box is unchecked.
                updateDeduction();
            }
        });
        et_integral.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Clamps the typed points first to the user's balance and then to the order's worth in
            // points. Clamping calls setText, which re-enters this watcher with the clamped value,
            // and that second pass reaches the deduction update.
            @Override
            public void afterTextChanged(Editable s) {
                // An empty field counts as zero points, so clearing the input drops the deduction
                // to zero instead of leaving the old value.
                String input = s.toString().trim();
                if (TextUtils.isEmpty(input)) {
                    input = "0";
                }

                int inputIntegral = Integer.parseInt(input);
                int availableIntegral = orderConfirmation.getUserIntegral().getAvailableIntegral();
                if (inputIntegral > availableIntegral) {
                    et_integral.setText(String.valueOf(availableIntegral));
                    et_integral.setSelection(et_integral.getText().length());
                } else {
                    int integralToMoneyRatio = orderConfirmation.getUserIntegral().getIntegralToMoneyRatio();
                    // Points that would cover the whole current order amount; for example, an
                    // order of 12.5 at a ratio of 100 gives 1250. The cast truncates any fraction.
                    int maxIntegral = (int) (orderConfirmation.getOrderAmount() *integralToMoneyRatio);

                    if (inputIntegral > maxIntegral) {
                    et_integral.setText(String.valueOf(maxIntegral));
                        et_integral.setSelection(et_integral.getText().length());
                } else {
                    // integralDeduction changes only on this branch, once the value is within both
                    // limits.
                    integralDeduction = IntegralConverter.divide(inputIntegral,integralToMoneyRatio);
                     updateDeduction();
                }

                }


            }
        });
    }


    /**
     * Prefills the points field with the smaller of the balance and the order's worth in points,
     * and precomputes its money value. Passing false clears every points field and hides the whole
     * row.
     */
    private void setIntegralVisible(boolean visible) {
         // The deduction line starts hidden whatever the argument is; only checking cb_integral
         // reveals it.
         rl_integral_deduction.setVisibility(View.GONE);
        if (visible) {


            tv_integral.setText(orderConfirmation.getUserIntegral().getAvailableIntegral() + "");


            int availableIntegral = orderConfirmation.getUserIntegral().getAvailableIntegral();
            int integralToMoneyRatio = orderConfirmation.getUserIntegral().getIntegralToMoneyRatio();
            // Computed from orderAmount after initData has already taken off the default coupon,
            // so the cap reflects the discounted price.
            int maxIntegral = (int) (orderConfirmation.getOrderAmount() *integralToMoneyRatio);



            // If the user holds enough points to cover the whole order, the deduction is what the
            // truncated point count is worth, the points that are sent.
            if (availableIntegral >= maxIntegral) {
                et_integral.setText(String.valueOf(maxIntegral));
                integralDeduction = IntegralConverter.divide(maxIntegral,integralToMoneyRatio);
            } else {
                et_integral.setText(String.valueOf(availableIntegral));
                integralDeduction = IntegralConverter.divide(availableIntegral,integralToMoneyRatio);
            }
            // Only the container row is shown here; the input rows inside it stay in the state the
            // checkbox listener last set.
            rl_integral.setVisibility(View.VISIBLE);
        } else {
            tv_integral.setText("");
            et_integral.setText("");
            tv_deduction.setText("");
            tv_integral_deduction.setText("");
            rl_integral.setVisibility(View.GONE);
        }



    }

    /**
     * Money value of the points currently entered. It is kept even while the checkbox is off, so
     * checking the box again restores the previous deduction.
     */
    private double integralDeduction;

    /**
     * Writes the points deduction into both labels with two fixed decimals, then recomputes totals
     * so the payable amount follows the new deduction.
     */
    private void updateDeduction() {
        // The loop appends two zeros, giving the pattern "#,##0.00", so 1234.5 is shown as
        // "1,234.50".
        StringBuilder fmtBuilder = new StringBuilder("#,##0");
        fmtBuilder.append(".");
        for (int i = 2; i > 0; i--) {
            fmtBuilder.append("0");
        }
        String deductionText = new DecimalFormat(fmtBuilder.toString()).format(integralDeduction);
        tv_deduction.setText(deductionText + "元");
        tv_integral_deduction.setText("-\u00A5" +deductionText );
        updateAmounts();
    }

    /**
     * Assumes shippingAddress is non-null; both callers assign it just before calling.
     */
    private void showShippingAddress() {
        tvShippingAddress.setText(shippingAddress.getWholeAddress());
        tvShippingAddress.setTextColor(ResourceUtils.getColor(this, R.color.brown));
        tvPhone.setText(shippingAddress.getReceiveMan() + " " + shippingAddress.getMobile());
    }

    /**
     * Fills the views in dependency order: address, default slot, default coupon, then points
     * (whose cap depends on the discounted amount), then totals, and finally the picker, which
     * changes the date lists.
     */
    @Override
    protected void initData() {
        initView();

        List urlList = new ArrayList();
        // The condition i <= 3 takes at most four cover images, indices 0 to 3.
        for (int i = 0; i < orderConfirmation.getCommodityList().size() && i <= 3; i++) {
            urlList.add(orderConfirmation.getCommodityList().get(i).getCoverImage());


        }
        RecyclerViewSetup.setupRecyclerView(recyclerView, this, urlList);


        // When the user is not logged in, the address views keep their layout defaults and
        // shippingAddress stays null.
        if (App.getInstance().isLogin()) {
            if (App.getInstance().getBaseData().getUser().getDefaultAddress() != null) {
                try {
                    // A default address is used only if it belongs to the current shop; any
                    // exception, such as a null shop id, falls through to the same prompt as a
                    // mismatch.
                    if (App.getInstance().getBaseData().getUser().getDefaultAddress().getShopId().equals(App.getInstance().getShopId())) {
                        shippingAddress = App.getInstance().getBaseData().getUser().getDefaultAddress();
                        showShippingAddress();
                    } else {
                        tvShippingAddress.setText("请选择收货地址");
                        tvShippingAddress.setTextColor(ResourceUtils.getColor(this, R.color.gray_light));
                        tvPhone.setText("");
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    tvShippingAddress.setText("请选择收货地址");
                    tvShippingAddress.setTextColor(ResourceUtils.getColor(this, R.color.gray_light));
                    tvPhone.setText("");
                }
            } else {
                tvShippingAddress.setText("请选择收货地址");
                tvShippingAddress.setTextColor(ResourceUtils.getColor(this, R.color.gray_light));
                tvPhone.setText("");
            }

        }

        // Preselects the first slot of the first date only when today has slots. This runs before
        // initPickerView inserts its "今天" entry, so index 0 is still the server's first date.
        if (orderConfirmation.getTodayTimeList() != null) {
            if (orderConfirmation.getTodayTimeList().size() > 0) {
                deliveryDate = orderConfirmation.getReceiveDateList().get(0);
                deliveryTime = orderConfirmation.getTodayTimeList().get(0);
                tvDeliveryTime.setText(deliveryDate + " " + deliveryTime);
                tvDeliveryTime.setTextColor(ResourceUtils.getColor(this, R.color.green));
            } else {
                tvDeliveryTime.setText("请选择收货时间");
                tvDeliveryTime.setTextColor(ResourceUtils.getColor(this, R.color.gray_light));
            }
        } else {
            tvDeliveryTime.setText("请选择收货时间");
            tvDeliveryTime.setTextColor(ResourceUtils.getColor(this, R.color.gray_light));
        }
        // Applies the server's default coupon once by lowering orderAmount and recording the
        // coupon amount. onActivityResult later adds that coupon amount back to recover the
        // pre-coupon price.
        if (orderConfirmation.getDefaultCoupon() != null) {

            tvCouponType.setText(orderConfirmation.getDefaultCoupon().getCouponName());

            couponId = orderConfirmation.getDefaultCoupon().getId();

            double originalAmount = orderConfirmation.getOrderAmount();

            // Rule type 1 is a fixed reduction: 200 with a reduction of 20 leaves 180.
            if (orderConfirmation.getDefaultCoupon().getCouponRuleType() == 1) {
                orderConfirmation.setCouponAmount(orderConfirmation.getDefaultCoupon().getReduceAmount());
                orderConfirmation.setOrderAmount(originalAmount - orderConfirmation.getDefaultCoupon().getReduceAmount());
            } else {

                // Any other rule type is a percentage discount: 200 at a discount of 85 gives a
                // coupon amount of 200 - 170 = 30 and an order amount of 170.
                orderConfirmation.setCouponAmount(originalAmount - orderConfirmation.getDefaultCoupon().getDiscount() * originalAmount / 100);
                orderConfirmation.setOrderAmount(originalAmount - orderConfirmation.getCouponAmount());
            }
        }


        // Points are offered only when the user's points data exists and its online flag equals 1.
        if (orderConfirmation.getUserIntegral()!=null && orderConfirmation.getUserIntegral().getOnline()== 1){
            setIntegralVisible(true);
        } else {
            setIntegralVisible(false);
        }
        // Called explicitly because setIntegralVisible sets integralDeduction without refreshing
        // the totals.
        updateAmounts();



        tvQuantity.setText("…共" + orderConfirmation.getTotalQuantity() + "件");
        tvPromotionalOffers.setText("-\u00A5" + FormatUtils.formatMoney(orderConfirmation.getPromotionAmount()));
        initPickerView();
    }

    /**
     * Derives the payable amount from orderAmount, minus integralDeduction when points are
     * checked, and shows it as both the goods price and the total. Freight is only displayed and
     * is not added into baseAmount.
     */
    private void updateAmounts() {
        double baseAmount;

        if (cb_integral.isChecked()) {
            double orderAmount = orderConfirmation.getOrderAmount();
            // Building the BigDecimals from Double.toString keeps the decimal text, so 10.1 minus
            // 3.3 gives 6.80 instead of a double residue such as 6.799999999999999.
            BigDecimal amount = new BigDecimal( Double.toString(orderAmount));
            BigDecimal deduction = new BigDecimal( Double.toString(integralDeduction));
             baseAmount = amount.subtract(deduction).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } else {
             baseAmount = orderConfirmation.getOrderAmount();

        }

        // Zero or negative freight is shown as "+¥0.00" instead of a formatted value.
        tvFreight.setText(orderConfirmation.getFreight() > 0 ? "+\u00A5" + FormatUtils.formatMoney(orderConfirmation.getFreight()) : "+\u00A50.00");

        String commodityPrice = "\u00A5" + FormatUtils.formatMoney(baseAmount);


        if (commodityPrice != null) {
            tvShow.setVisibility(View.VISIBLE);
            tvCommodityPrice.setText(commodityPrice);
            rlCommodityPrice.setVisibility(View.VISIBLE);
        } else {
            tvShow.setVisibility(View.GONE);
            rlCommodityPrice.setVisibility(View.GONE);
        }



        // The total shows the same figure as the goods price line above.
        tvTotalMoney.setText("\u00A5" + FormatUtils.formatMoney(baseAmount));

        tvCouponDeduction.setText("-\u00A5" + FormatUtils.formatMoney( orderConfirmation.getCouponAmount()));



    }


    /**
     * Builds the two-level picker: the first column is receiveDateList and the second is each
     * date's slots. Index 0 uses todayTimeList and every later date shares receiveTimeList. When
     * today has no slots, the date and slot lists in orderConfirmation are modified so that today
     * still appears with a single closed entry.
     */
    private void initPickerView() {

        pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // If the date list is missing or too short for options1, date and slot keep their
                // previous values, and those are what is shown below.
                if (orderConfirmation.getReceiveDateList() != null && orderConfirmation.getReceiveDateList().size() > options1) {
                    deliveryDate = orderConfirmation.getReceiveDateList().get(options1);
                    // The first date is today and reads its slot from todayTimeList; this relies
                    // on the lists prepared further down.
                    if (options1 == 0) {

                        deliveryTime = orderConfirmation.getTodayTimeList().get(options2);

                        // Picking the closed marker resets both fields to null, which makes
                        // settlement stop at its delivery-time check.
                        if ("已打烊".equals(deliveryTime)) {
                            deliveryDate = null;
                            deliveryTime = null;
                            tvDeliveryTime.setText("请选择收货时间");
                            tvDeliveryTime.setTextColor(ResourceUtils.getColor(OrderConfirmationActivity.this, R.color.gray_light));
                            return;

                        }
                    } else {
                        // Every date after today indexes the same receiveTimeList, and a missing
                        // list or an out-of-range index leaves the slot null.
                        if (orderConfirmation.getReceiveTimeList() != null) {
                            if (orderConfirmation.getReceiveTimeList().size() > options2) {
                                deliveryTime = orderConfirmation.getReceiveTimeList().get(options2);
                            } else {
                                deliveryTime = null;
                            }
                        } else {
                            deliveryTime = null;
                        }

                    }
                }

                // Also shows the text "null" for a missing date or slot, while settlement still
                // blocks on a null deliveryTime.
                tvDeliveryTime.setText(deliveryDate + " " + deliveryTime);
                tvDeliveryTime.setTextColor(ResourceUtils.getColor(OrderConfirmationActivity.this, R.color.green));

            }
        }).build();


        List<List<String>> options2Items = new ArrayList<>();


        // A null today list and an empty one are handled alike: "今天" is put at index 0 of the
        // dates and "已打烊" becomes today's only slot, so column one and column two stay aligned.
        if (orderConfirmation.getTodayTimeList() == null) {
            if (orderConfirmation.getReceiveDateList() != null) {
                orderConfirmation.getReceiveDateList().add(0, "今天");
            } else {
                List<String> temp = new ArrayList<>();
                temp.add("今天");
                orderConfirmation.setReceiveDateList(temp);
            }
            List<String> temp = new ArrayList<>();
            temp.add("已打烊");
            orderConfirmation.setTodayTimeList(temp);
        } else if (orderConfirmation.getTodayTimeList().size() <= 0) {
            List<String> temp = new ArrayList<>();
            temp.add("已打烊");
            orderConfirmation.setTodayTimeList(temp);

            if (orderConfirmation.getReceiveDateList() != null) {
                orderConfirmation.getReceiveDateList().add(0, "今天");
            } else {
                List<String> temp2 = new ArrayList<>();
                temp2.add("今天");
                orderConfirmation.setReceiveDateList(temp2);
            }
        }



        // Builds one slot list per date, so options2Items has the same length as receiveDateList,
        // which the picker pairs by index.
        for (int i = 0; i < orderConfirmation.getReceiveDateList().size(); i++) {
            if (i == 0) {

                options2Items.add(orderConfirmation.getTodayTimeList());
            } else {
                if (orderConfirmation.getReceiveTimeList() != null) {

                    options2Items.add(orderConfirmation.getReceiveTimeList());
                } else {
                    options2Items.add(new ArrayList<String>());
                }

            }

        }

        // The picker holds references to these lists, and onOptionsSelect reads the same lists
        // from orderConfirmation by index.
        pickerView.setPicker(orderConfirmation.getReceiveDateList(), options2Items);


    }


    /**
     * A single click handler for the address, slot, item list, coupon and settlement views,
     * dispatched by view id.
     */
    @OnClick({R.id.rl_shipping_address, R.id.rl_delivery_time, R.id.rl_recyclerView, R.id.rl_coupon, R.id.tv_settlement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_shipping_address:
                // Request code 1002; the chosen address comes back in the "Bean_Address" extra and
                // is handled in onActivityResult.
                startActivityForResult(new Intent(this, AddressSelectActivity.class)
                                .putExtra("from", 1),
                        1002);
                break;
            case R.id.rl_delivery_time:
                if (pickerView != null) {
                    pickerView.show();
                }
                break;
            // Converts the cart items into order-detail beans and passes them as a JSON extra for
            // the full item list screen.
            case R.id.rl_recyclerView:
                if (orderConfirmation != null) {
                    Intent intent = new Intent(this, OrderCommodityListActivity.class);
                    String commodityListJson = null;

                    List<OrderDetailsCommodityBean> detailsCommodityList = new ArrayList<>();
                    for (ShoppingCartCommodity scc : this.orderConfirmation.getCommodityList()) {
                        OrderDetailsCommodityBean detailsCommodity = new OrderDetailsCommodityBean();
                        detailsCommodity.setIsWeight(scc.getIsWeight());
                        detailsCommodity.setCoverImage(scc.getCoverImage());
                        detailsCommodity.setCommodityName(scc.getCommodityName());
                        detailsCommodity.setCommoditySpec(scc.getCommoditySpec());
                        detailsCommodity.setCommodityPrice(scc.getCommodityPrice());
                        detailsCommodity.setUnitName(scc.getUnitName());
                        detailsCommodity.setQuantity(scc.getQuantity());
                        // Real quantity and real amount are zero because the order is not yet
                        // created; only the planned quantity and amount are carried over.
                        detailsCommodity.setRealQuantity(0);
                        detailsCommodity.setTotalAmount(scc.getCommodityAmount());
                        detailsCommodity.setRealAmount(0);
                        detailsCommodity.setCommodityId(scc.getId());

                        // Only the first gift of each item is carried over, and the gift's
                        // quantity goes into realQuantity.
                        if (scc.getGiftList() != null && scc.getGiftList().size() != 0) {
                            List<OrderDetailsCommodityBean> gifts = new ArrayList<>();
                            OrderDetailsCommodityBean gift = new OrderDetailsCommodityBean();
                            gift.setIsWeight(scc.getGiftList().get(0).getIsWeight());
                            gift.setCoverImage(scc.getGiftList().get(0).getCoverImage());
                            gift.setCommodityName(scc.getGiftList().get(0).getCommodityName());
                            gift.setCommoditySpec(scc.getGiftList().get(0).getCommoditySpec());
                            gift.setUnitName(scc.getGiftList().get(0).getUnitName());
                            gift.setRealQuantity(scc.getGiftList().get(0).getQuantity());

                            gifts.add(gift);
                            detailsCommodity.setGiftList(gifts);
                        } else {
                            detailsCommodity.setGiftList(null);
                        }
                        detailsCommodityList.add(detailsCommodity);

                    }
                    try {
                        // If serialization fails the error is logged and the extra is sent as
                        // null.
                        commodityListJson = ObjectMapperHelper.getMapper().writeValueAsString(detailsCommodityList);
                    } catch (IOException e) {
                        ErrorLogger.log(e);
                    }
                    intent.putExtra("commodityList", commodityListJson);
                    startActivity(intent);
                }
                break;
            // Sends the usable and the not-applicable coupon lists as JSON; the selection returns
            // under request code 1001.
            case R.id.rl_coupon:
                Intent intent = new Intent(this, MyCouponActivity.class);


                try {
                    intent.putExtra("myCouponBeanList", ObjectMapperHelper.getMapper().writeValueAsString(orderConfirmation.getUsableCouponList()));
                    intent.putExtra("myNotCouponBeanList", ObjectMapperHelper.getMapper().writeValueAsString(orderConfirmation.getNotApplicableCouponList()));

                } catch (IOException e) {
                    ErrorLogger.log(e);
                }
                // Started even when serialization failed, in which case the coupon screen gets no
                // list extras.
                startActivityForResult(intent, 1001);

                break;
            case R.id.tv_settlement:

                // The delivery slot is checked before the address, so with neither chosen only the
                // slot message appears.
                if (deliveryTime == null) {
                    ToastUtils.show(this, "请选择配送时间");
                    return;
                }


                if (shippingAddress == null) {
                    ToastUtils.show(this, "请选择配送地址");
                    return;
                }


                // Balanced by hideLoading in onFinish below.
                showLoading();
                HttpRequest request = RequestFactory.createRequest("https://xsapi.shop.example/v1/xsOrder/createOrder/withoutCouponV2", Method.POST);
                request.addParameter("shopId", App.getInstance().getShopId());
                // Zero or a negative id means no coupon, so the parameter is left out.
                if(couponId > 0) {
                    request.addParameter("couponId", couponId);
                }

                request.addParameter("deliveryDate", deliveryDate);
                request.addParameter("deliveryTime", deliveryTime);
                request.addParameter("receiveAddress", shippingAddress.getWholeAddress());
                request.addParameter("receiveMan", shippingAddress.getReceiveMan());
                request.addParameter("receiveMobile", shippingAddress.getMobile());
                // Sends the field's raw trimmed text, which the watcher has already clamped to the
                // balance and the order cap.
                if(cb_integral.isChecked()){
                    request.addParameter("integral", et_integral.getText().toString().trim());
                }




                request(request, new ResponseListener() {
                    @Override
                    public void onSuccess(String json) {
                        // An empty body is treated as a failed order; this activity is not closed
                        // on either outcome.
                        if (TextUtils.isEmpty(json)) {
                            ToastUtils.show(OrderConfirmationActivity.this, "下单失败，请再次尝试！");
                        } else {
                            try {
                                JSONObject jso = new JSONObject(json);

                                // A missing key makes JSONObject throw, and the catch below only
                                // logs it without informing the user.
                                boolean isNeedPay = jso.getBoolean("isNeedPay");
                                String orderCode = jso.getString("orderCode");
                                // Orders that still need payment go to the payment screen with
                                // their order code; otherwise the result page is opened with no
                                // order code.
                                if (isNeedPay) {//支付

                                    Intent intent1 = new Intent(OrderConfirmationActivity.this, ModeOfPaymentActivity.class);
                                    intent1.putExtra("orderCode", orderCode);
                                    intent1.putExtra("backType", 1);
                                    startActivity(intent1);
                                } else {

                                    Intent intent1 = new Intent(OrderConfirmationActivity.this, PayForResultsActivity.class);
                                    intent1.putExtra("pageType", true);
                                    intent1.putExtra("backType", 1);
                                    startActivity(intent1);
                                }

                            } catch (Exception e) {
                                ErrorLogger.log(e);
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        ToastUtils.show(OrderConfirmationActivity.this, error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or error, so the loading indicator never stays shown.
                        hideLoading();
                    }
                }, false);


                break;
        }
    }


    /**
     * Request code 1001 applies the chosen coupon and recomputes the amounts; 1002 accepts a
     * chosen address or offers to switch shops. A null data intent is ignored in both cases.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {

            if (data != null) {
                 // A missing extra yields 0, which settlement then treats as no coupon.
                 this.couponId = data.getIntExtra("couponId", 0);
                String couponName = data.getStringExtra("couponName");
                double reduceAmount = data.getDoubleExtra("reduceAmount", 0.0d);
                int discount = data.getIntExtra("discount", 0);
                int couponRuleType = data.getIntExtra("couponRuleType", 0);


                // An empty bean is created so the setters below have a target when the order
                // started without a default coupon.
                if (orderConfirmation.getDefaultCoupon() == null) {
                    orderConfirmation.setDefaultCoupon(new MyCouponBean());
                }

                // Adds the previously applied coupon back so coupons do not stack: an order of 170
                // after a coupon of 30 gives 200, and a fixed reduction of 50 then leaves 150.
                double originalAmount = orderConfirmation.getOrderAmount() + orderConfirmation.getCouponAmount();
                if (couponRuleType == 1) {
                    orderConfirmation.setCouponAmount(reduceAmount);
                    orderConfirmation.setOrderAmount(originalAmount - reduceAmount);
                } else {

                    // Same percentage rule as in initData, applied to the recovered pre-coupon
                    // amount.
                    orderConfirmation.setCouponAmount(originalAmount - discount * originalAmount / 100);
                    orderConfirmation.setOrderAmount(originalAmount - orderConfirmation.getCouponAmount());
                }

                // The coupon fields are copied so the default coupon bean reflects the current
                // choice.
                orderConfirmation.getDefaultCoupon().setCouponRuleType(couponRuleType);
                orderConfirmation.getDefaultCoupon().setId(couponId);
                orderConfirmation.getDefaultCoupon().setCouponName(couponName);
                orderConfirmation.getDefaultCoupon().setReduceAmount(reduceAmount);
                orderConfirmation.getDefaultCoupon().setDiscount(discount);

                // Refreshes the totals with the old integralDeduction before the points are
                // re-validated on the next line.
                updateAmounts();
                // the points already applied are clamped again to the new amount
                et_integral.setText(et_integral.getText().toString());


                // A null coupon name from the result is shown as an empty label.
                tvCouponType.setText(couponName == null ? "" : couponName);

            }


        } else if (requestCode == 1002) {
            if (data != null) {

                // The address comes back as a Serializable extra; without it, or without a shop
                // id, nothing changes.
                final Address address = (Address) data.getSerializableExtra("Bean_Address");


                if (address != null && address.getShopId() != null) {

                    // An address of the current shop is simply accepted; one from another shop
                    // needs confirmation before the shop is switched.
                    if (address.getShopId().equals(App.getInstance().getShopId())) {

                        shippingAddress = address;


                        showShippingAddress();
                    } else {
                        // The callback result is cast to Boolean, and only a true value switches
                        // shops.
                        ConfirmDialog dlg = new ConfirmDialog(this, new ConfirmCallback() {
                            @Override
                            public void onResult(Object o) {
                                Boolean confirmed = (Boolean) o;
                                if (confirmed) {

                                    // Switches the app's current shop first, so the shopId read
                                    // below is the new shop.
                                    App.getInstance().setShop(address.getShopId(), address.getPoiTitle());


                                    showLoading();

                                    CartApi api = new CartApi();

                                    String shopId = App.getInstance().getShopId();
                                    List<Map<String, String>> commodities = new ArrayList<>();

                                    // Re-sends every cart line's id and quantity so the cart is
                                    // rebuilt under the new shop.
                                    for(ShoppingCartCommodity entry : orderConfirmation.getCommodityList()){
                                        Map<String, String> map = new HashMap<>();
                                        map.put("commodityId", entry.getId());
                                        map.put("quantity", entry.getQuantity() + "");
                                        commodities.add(map);
                                    }


                                    api.updateCartCommodities(shopId, commodities, new ResponseListener() {
                                        @Override
                                        public void onFinish() {
                                            hideLoading();
                                        }

                                        @Override
                                        public void onSuccess(String result) {
                                         // Closes this screen on success because its prices and
                                         // slots belong to the previous shop.
                                         finish();
                                        }

                                        @Override
                                        public void onError(VolleyError error) {
                                            ToastUtils.show(OrderConfirmationActivity.this, error.getMessage());
                                        }
                                    });
                                }
                            }
                        });
                        // The content and theme color are set after show().
                        dlg.show();
                        dlg.setContent("提示", "您选择的地址不在该店配送范围内，是否切换门店！");
                        dlg.setThemeColor(ResourceUtils.getColor(this, R.color.brown));

                    }


                }
            }
        }


    }
}
