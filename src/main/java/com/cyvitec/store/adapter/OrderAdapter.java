/*
 * Binds each order to a row with its code, status text, item count, paid amount, freight, up to
 * three cover thumbnails and a set of action buttons. All five buttons are hidden first, and the
 * status switch then reveals the ones that apply. Because of this order, a recycled row never
 * keeps buttons from a previous order. Button taps are registered as child clicks with the base
 * adapter, which passes them to the child-click listener the host sets. The thumbnails go to a
 * nested list set up by RecyclerViewSetup from the first three cover images.
 */
package com.cyvitec.store.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.store.R;
import com.cyvitec.store.bean.Commodity;
import com.cyvitec.store.bean.Order;
import com.cyvitec.store.utils.FormatUtils;
import com.cyvitec.store.utils.RecyclerViewSetup;
import com.lonn.core.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-订单列表的适配器
 */
public final class OrderAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {

    private Context context;

    @Override
    protected final void convert(final BaseViewHolder helper, final Order item) {
        TextView tv_order = helper.getView(R.id.adapter_order_tv_order);
        TextView tv_status = helper.getView(R.id.adapter_order_tv_status);
        TextView tv_total = helper.getView(R.id.adapter_order_tv_total);
        TextView tv_price = helper.getView(R.id.adapter_order_tv_price);
        TextView tv_freight = helper.getView(R.id.adapter_order_tv_freight);

        View bt_cancel = helper.getView(R.id.adapter_order_bt_cancel);
        View bt_pay = helper.getView(R.id.adapter_order_bt_pay);
        View bt_confirm = helper.getView(R.id.adapter_order_bt_confirm);
        View bt_buyAgain = helper.getView(R.id.adapter_order_bt_buyAgain);
        View bt_returns = helper.getView(R.id.adapter_order_bt_returns);
        RecyclerView rv_image = helper.getView(R.id.adapter_order_rv_image);
        TextView tv_quantity = helper.getView(R.id.tv_quantity);

        tv_order.setText(item.getOrderCode());
        tv_total.setText("共" + item.getTotalQuantity() + "件商品");
        // The price is the paid amount, money-formatted after the currency symbol string resource.
        tv_price.setText(ResourceUtils.getString(context, R.string.common_rmb) + FormatUtils.formatMoney(item.getPayAmount()));
        // The freight value is printed as returned, without money formatting.
        tv_freight.setText("(含运费" + item.getFreightAmount() + ")");

        bt_cancel.setVisibility(View.GONE);
        bt_pay.setVisibility(View.GONE);
        bt_confirm.setVisibility(View.GONE);
        bt_buyAgain.setVisibility(View.GONE);
        bt_returns.setVisibility(View.GONE);

        String orderStatus = "";
        // Buttons by status: 0 shows buy again; 1 shows cancel and pay; 2 shows cancel; 3 shows
        // confirm; 4 shows buy again and also returns when returnStatus is 1; 5 shows buy again.
        // Any other status leaves the status text empty and all buttons hidden.
        switch (item.getOrderStatus()) { // 父订单状态 0:已取消 1:待付款 2:待配送 3:配送中  4:配送成功 5:配送失败
            case 0:
                orderStatus = "已取消";
                bt_buyAgain.setVisibility(View.VISIBLE);
                break;
            case 1:
                orderStatus = "待付款";
                bt_cancel.setVisibility(View.VISIBLE);
                bt_pay.setVisibility(View.VISIBLE);
                break;
            case 2:
                orderStatus = "待配送";
                bt_cancel.setVisibility(View.VISIBLE);
                break;
            case 3:
                orderStatus = "配送中";
                bt_confirm.setVisibility(View.VISIBLE);
                break;
            case 4:
                orderStatus = "配送成功";
                bt_buyAgain.setVisibility(View.VISIBLE);
                //退货状态 1:可退货
                if (item.getReturnStatus() == 1) {
                    bt_returns.setVisibility(View.VISIBLE);
                } else {
                    bt_returns.setVisibility(View.GONE);
                }
                break;
            case 5:
                orderStatus = "配送失败";
                bt_buyAgain.setVisibility(View.VISIBLE);
                break;
        }
        tv_status.setText(orderStatus);

        // Registered on every bind whatever the visibility; a GONE view takes no touches, so only
        // the buttons shown above can be tapped.
        helper.addOnClickListener(R.id.adapter_order_bt_cancel);
        helper.addOnClickListener(R.id.adapter_order_bt_pay);
        helper.addOnClickListener(R.id.adapter_order_bt_confirm);
        helper.addOnClickListener(R.id.adapter_order_bt_buyAgain);
        helper.addOnClickListener(R.id.adapter_order_bt_returns);

        // The count is repeated after an ellipsis, next to the thumbnails.
        tv_quantity.setText("…" + "共" + item.getTotalQuantity() + "件");

        // The nested list is set up again on every bind with this order's images.
        RecyclerViewSetup.setupRecyclerView(rv_image, context, coverImages(item.getItemList()));
    }


    public OrderAdapter(Context context, List<Order> data) {
        super(R.layout.adapter_order, data);
        this.context = context;
    }


    /**
     * Collects at most three cover images in list order, and the counter stops the loop at the
     * fourth item, e.g. five items give the first three. A null list gives an empty list.
     */
    private static List<String> coverImages(List<Commodity> orderItems) {
        List<String> coverImages = new ArrayList<>();

        if (orderItems != null) {
            int i = 0;
            for (Commodity item : orderItems) {
                i++;
                if (i <= 3) {
                    coverImages.add(item.getCoverImage());
                } else {
                    break;
                }
            }
        }
        return coverImages;
    }
}
