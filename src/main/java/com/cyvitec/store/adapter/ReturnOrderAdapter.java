/*
 * Binds each order in the return request list to a row with its code, status text, item count,
 * total amount, freight and up to three cover thumbnails. It has no action buttons, and the price
 * shown is the total amount rather than the paid amount.
 */
package com.cyvitec.store.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
 * 退货申请列表的适配器
 */
public final class ReturnOrderAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {

    private Context context;

    @Override
    protected final void convert(final BaseViewHolder helper, final Order item) {
        TextView tv_order = helper.getView(R.id.adapter_order_return_tv_order);
        TextView tv_status = helper.getView(R.id.adapter_order_return_tv_status);
        TextView tv_total = helper.getView(R.id.adapter_order_return_tv_total);
        TextView tv_price = helper.getView(R.id.adapter_order_return_tv_price);
        TextView tv_freight = helper.getView(R.id.adapter_order_return_tv_freight);
        RecyclerView rv_image = helper.getView(R.id.adapter_order_rv_image);
        TextView tv_quantity = helper.getView(R.id.tv_quantity);

        tv_order.setText(item.getOrderCode());
        tv_total.setText("共" + item.getTotalQuantity() + "件商品");
        // Uses the total amount, money-formatted after the currency symbol string resource.
        tv_price.setText(ResourceUtils.getString(context, R.string.common_rmb) + FormatUtils.formatMoney(item.getTotalAmount()));
        tv_freight.setText("(含运费" + item.getFreightAmount() + ")");

        String orderStatus = "";
        // Status codes map only to text here; any code outside 0 to 5 leaves the status empty.
        switch (item.getOrderStatus()) { // 父订单状态 0:已取消 1:待付款 2:待配送 3:配送中  4:配送成功 5:配送失败
            case 0:
                orderStatus = "已取消";
                break;
            case 1:
                orderStatus = "待付款";
                break;
            case 2:
                orderStatus = "待配送";
                break;
            case 3:
                orderStatus = "配送中";
                break;
            case 4:
                orderStatus = "配送成功";
                break;
            case 5:
                orderStatus = "配送失败";
                break;
        }
        tv_status.setText(orderStatus);

        tv_quantity.setText("…" + "共" + item.getTotalQuantity() + "件");

        // The nested list is set up again on every bind with this order's images.
        RecyclerViewSetup.setupRecyclerView(rv_image, context, coverImages(item.getItemList()));
    }


    public ReturnOrderAdapter(Context context, List<Order> data) {
        super(R.layout.adapter_order_return, data);
        this.context = context;
    }


    /**
     * Collects the first three cover images in order; a null list gives an empty list, and two
     * items give two images.
     */
    private static List<String> coverImages(List<Commodity> orderItems) {
        List<String> coverImages = new ArrayList<>();

        if (orderItems != null) {
            int i =0;
            for (Commodity item : orderItems) {
                i++;
                if (i <= 3) {
                    coverImages.add(item.getCoverImage());
                }else {
                    break;
                }
            }
        }
        return coverImages;
    }
}
