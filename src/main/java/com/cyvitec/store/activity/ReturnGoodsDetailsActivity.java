/*
 * Shows one after-sales return application, identified by the returnOrderId extra. initTitleBar
 * sends the detail request to the queryReturnApplyDetail endpoint for the current shop, and
 * Jackson reads the JSON reply into a ReturnSheetDetailsBean kept in returnSheet. The handler
 * fills the date and codes and shows the refund row only for a non-zero amount. It also sets the
 * status text, shows the first returned item and its first gift, and hands the attached image URLs
 * to a four-column grid. Any exception while parsing or filling the views is logged and reported
 * with a toast.
 */
package com.cyvitec.store.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.http.HttpRequest;
import app.http.RequestFactory;
import app.http.ResponseListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import logging.ErrorLogger;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.lonn.core.utils.ResourceUtils;
import com.lonn.core.utils.ToastUtils;
import com.lonn.core.view.TitleView;
import com.cyvitec.store.App;
import com.cyvitec.store.R;
import com.cyvitec.store.base.BaseActivity;
import com.cyvitec.store.bean.ReturnSheetDetailsBean;
import com.cyvitec.store.imageload.GlideImageUtils;
import com.cyvitec.store.manager.FullyGridLayoutManager;
import com.cyvitec.store.utils.FormatUtils;
import com.cyvitec.store.utils.ObjectMapperHelper;

public class ReturnGoodsDetailsActivity extends BaseActivity {


    @BindView(R.id.iv_commodity_img)
    ImageView ivCommodityImg;
    @BindView(R.id.tv_commodity_name)
    TextView tvCommodityName;
    @BindView(R.id.tv_commodity_explain)
    TextView tvCommodityExplain;
    @BindView(R.id.tv_commodity_unit)
    TextView tvCommodityUnit;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_the_return_reason)
    TextView tvTheReturnReason;
    @BindView(R.id.tv_detailed)
    TextView tvDetailed;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_refund_amount)
    RelativeLayout rlRefundAmount;
    @BindView(R.id.tv_apply_code)
    TextView tvApplyCode;
    @BindView(R.id.tv_refund_amount)
    TextView tvRefundAmount;
    @BindView(R.id.tv_refund_status)
    TextView tvRefundStatus;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_order_code)
    TextView tvOrderCode;


    /**
     * Grid adapter for the return's image URLs; it starts with no data.
     */
    ReturnGoodsImageAdapter imageAdapter;
    @BindView(R.id.rl2)
    RelativeLayout rl2;
    @BindView(R.id.iv_commodity_img2)
    ImageView ivCommodityImg2;
    @BindView(R.id.tv_commodity_name2)
    TextView tvCommodityName2;
    @BindView(R.id.tv_commodity_unit2)
    TextView tvCommodityUnit2;
    @BindView(R.id.tv_zp_quantity)
    TextView tvZpQuantity;
    @BindView(R.id.titleView)
    TitleView titleView;
    String returnOrderId;
    /**
     * Last parsed response; it is assigned before any view is filled, so it holds the sheet even
     * when filling the views throws.
     */
    ReturnSheetDetailsBean returnSheet;

    @Override
    protected void initExtras(Bundle extras) {
        // A missing extra leaves returnOrderId null; then no request is made and the views keep
        // their layout values.
        returnOrderId = extras.getString("returnOrderId", null);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.return_goods_details_activity);
    }

    @Override
    protected void initData() {

        titleView.setTitle("售后单详情");
        titleView.setThemeColor(ResourceUtils.getColor(this, R.color.brown));
        // Four columns per row, vertical, not reversed.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        imageAdapter = new ReturnGoodsImageAdapter(this);
        recyclerView.setAdapter(imageAdapter);
    }

    @Override
    protected void initTitleBar() {
        if (returnOrderId != null) {
            HttpRequest request = RequestFactory.createRequest("https://api.shop.example/v1/xsShop/xsReturnOrder/queryReturnApplyDetail", Method.GET);
            request.addParameter("shopId", App.getInstance().getShopId());
            request.addParameter("returnOrderId", returnOrderId);
            request(request, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        returnSheet = ObjectMapperHelper.getMapper().readValue(response, ReturnSheetDetailsBean.class);
                        ReturnSheetDetailsBean sheet = returnSheet;

                        tvOrderTime.setText(FormatUtils.formatTimestamp(sheet.getReturnDate(), "yyyy-MM-dd HH:mm"));
                        tvOrderCode.setText(sheet.getOrderCode());
                        tvApplyCode.setText(sheet.getReturnCode());
                        // Only an exact 0.0 hides the refund row; any other amount, e.g. 12.5,
                        // shows it as ¥ followed by the formatted value.
                        if (0.0 == sheet.getRefundAmount()) {
                            rlRefundAmount.setVisibility(View.GONE);
                        } else {
                            rlRefundAmount.setVisibility(View.VISIBLE);
                            tvRefundAmount.setText("¥" + FormatUtils.formatMoney(sheet.getRefundAmount()));
                        }
                        // Codes outside 0 to 4 leave the status label as the layout set it.
                        switch (sheet.getStatus()) {
                            case   0:   //待审核
                                tvRefundStatus.setText("待审核");
                                break;
                            case   1:   //待退货
                                tvRefundStatus.setText("待退货");
                                break;
                            case   2:   //退款中
                                tvRefundStatus.setText("退款中");
                                break;
                            case   3:   //已退款
                                tvRefundStatus.setText("已退款");
                                break;
                            case   4:   //已关闭
                                tvRefundStatus.setText("已关闭");
                                break;
                            default:
                                break;
                        }


                        // Only the first entry of the item list is shown; an empty or null list
                        // throws here and ends in the catch below with the error toast, while the
                        // header fields already set stay set.
                        GlideImageUtils.loadImage(ReturnGoodsDetailsActivity.this, ivCommodityImg,  sheet.getItemList().get(0).getCoverImage());
                        tvCommodityName.setText(sheet.getItemList().get(0).getCommodityName());
                        tvCommodityExplain.setText("规格:"+sheet.getItemList().get(0).getCommoditySpec());
                        // Quantity and unit are joined directly, e.g. quantity 2 and unit "box"
                        // give "x2box".
                        tvCommodityUnit.setText("x" + sheet.getItemList().get(0).getRealQuantity() + sheet.getItemList().get(0).getUnitName());
                        tvAmount.setText("实际金额¥" + FormatUtils.formatMoney(sheet.getItemList().get(0).getRealAmount()));
                        tvTheReturnReason.setText(sheet.getReturnReasonName());
                        tvDetailed.setText(sheet.getDetailDesc());

                        // The gift row shows the first item's first gift. Only the no-gift branch
                        // changes visibility; otherwise rl2 keeps its layout visibility.
                        if (sheet.getItemList().get(0).getGiftList()!=null && sheet.getItemList().get(0).getGiftList().size() != 0){
                            GlideImageUtils.loadImage(ReturnGoodsDetailsActivity.this, ivCommodityImg2, sheet.getItemList().get(0).getGiftList().get(0).getCoverImage());
                            tvCommodityName2.setText(sheet.getItemList().get(0).getGiftList().get(0).getCommodityName());
                            tvCommodityUnit2.setText(sheet.getItemList().get(0).getGiftList().get(0).getCommoditySpec());
                            // The label prefix is followed by the gift's quantity and unit with no
                            // separator.
                            tvZpQuantity.setText("数量：" + sheet.getItemList().get(0).getGiftList().get(0).getRealQuantity()+sheet.getItemList().get(0).getGiftList().get(0).getUnitName());
                        }else {
                            rl2.setVisibility(View.GONE);
                        }

                        // A null image list leaves the grid with its current data.
                        if (sheet.getImgList()!=null){
                            imageAdapter.setNewData(sheet.getImgList());
                        }

                    } catch (Exception e) {
                        // Catching Exception covers Jackson's IOException as well as runtime
                        // failures, such as an empty item list or null fields while filling the
                        // views.
                        ErrorLogger.log(e);
                        ToastUtils.show(ReturnGoodsDetailsActivity.this, "访问出错，请稍后再试");
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // Network failures only show a toast; no view is changed.
                    ToastUtils.show(ReturnGoodsDetailsActivity.this,error.getMessage());
                }

                @Override
                public void onFinish() {

                }
            }, false);
        }
    }

    @Override
    protected void initListeners() {

    }


    /**
     * Reached through the debounced listener that the generated binding attaches to the rl view.
     */
    @OnClick({ R.id.rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl:
                break;

        }
    }

    private final class ReturnGoodsImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        Context context;

        /**
         * Starts with no data; setNewData supplies the URLs after a successful load.
         */
        public ReturnGoodsImageAdapter(Context context) {
            super(R.layout.gv_filter_image, null);
            this.context = context;
        }
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Each cell loads one URL, and the ll_del view in the cell layout is hidden, so images
            // can only be viewed here.
            GlideImageUtils.loadImage(context, helper.getView(R.id.fiv), item);
            helper.getView(R.id.ll_del).setVisibility(View.GONE);
        }
    }
}
