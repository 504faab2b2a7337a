/*
 * Shows the lines of an order: cover image, name, spec, unit price, estimated and actual quantity,
 * and estimated and actual amount. Each line uses one of two layouts. The delegate set up in the
 * constructor picks the gift layout when a line has a non-empty gift list, and convert switches on
 * that same view type. Both paths fill the main product through bindCommodity. The gift path also
 * fills the first gift. Weighed lines (isWeight 1) show quantities with their fraction, and other
 * lines show them cut to whole numbers.
 */
package com.cyvitec.store.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.cyvitec.store.R;
import com.cyvitec.store.bean.OrderDetailsCommodityBean;
import com.cyvitec.store.imageload.GlideImageUtils;
import com.cyvitec.store.utils.FormatUtils;

public final class GiftCommodityAdapter extends BaseQuickAdapter<OrderDetailsCommodityBean, BaseViewHolder> {
    /**
     * These values must match what the delegate returns and the layouts registered for them.
     */
    private final static int NORMAL_COMMODITY = 2;//正常商品
    private final static int COMMODITY_WITH_GIFT = 3;//正常商品 附加赠品
    /**
     * Used for image loading; it is assigned after the super call but read only when rows are
     * bound.
     */
    Context context;


    @Override
    protected final void convert(final BaseViewHolder helper, final OrderDetailsCommodityBean item) {

        // The view type was picked from this item by the delegate, so the gift branch runs only
        // when the gift list has at least one entry.
        switch (helper.getItemViewType()) {
            case NORMAL_COMMODITY:
                bindCommodity(helper, item);
                break;
            case COMMODITY_WITH_GIFT:

                // The main product is bound first; the gift quantity then follows the main line's
                // isWeight flag, e.g. 2.0 shows as 2 when the line is not weighed.
                bindCommodity(helper, item);
                //副商品  赠品
                ImageView iv_commodity_img2 = helper.getView(R.id.iv_commodity_img2);
                // Only the first gift is shown.
                GlideImageUtils.loadImage(context, iv_commodity_img2, item.getGiftList().get(0).getCoverImage());
                helper.setText(R.id.tv_commodity_name2, item.getGiftList().get(0).getCommodityName());//赠品名称
                helper.setText(R.id.tv_commodity_unit2, item.getGiftList().get(0).getCommoditySpec());//赠品规格
                //isWeight 是否是称重（1:是 0:否）
                if(item.getIsWeight() == 1){
                    //赠品数量
                    helper.setText(R.id.tv_zp_quantity, "数量：" +  item.getGiftList().get(0).getRealQuantity() + item.getGiftList().get(0).getUnitName());
                }else {
                    //赠品数量
                    helper.setText(R.id.tv_zp_quantity, "数量：" + (int)item.getGiftList().get(0).getRealQuantity() + item.getGiftList().get(0).getUnitName());
                }

                break;
            // Any other view type binds nothing.
            default:
        }


    }

    public GiftCommodityAdapter(Context context) {
        // Passes no initial list; rows come from data set on the base adapter later.
        super(null);

        //设置多布局
        setMultiTypeDelegate(new MultiTypeDelegate<OrderDetailsCommodityBean>() {
            @Override
            protected int getItemType(OrderDetailsCommodityBean t) {
                // A gift list with at least one gift selects the gift layout.
                return t.getGiftList() == null || t.getGiftList().size() == 0 ? NORMAL_COMMODITY : COMMODITY_WITH_GIFT;
            }
        });
        // Ties each view type to its layout, so the type returned above decides which layout is
        // inflated for a line.
        getMultiTypeDelegate()
                .registerItemType(NORMAL_COMMODITY, R.layout.item_order_commodity_list)//正常商品
                .registerItemType(COMMODITY_WITH_GIFT, R.layout.item_order_commodity_list_giveaway);//正常商品 附加赠品


        this.context = context;

    }

    /**
     * Fills the main product views that both layouts share.
     */
    private void bindCommodity(BaseViewHolder helper, OrderDetailsCommodityBean item) {
        ImageView iv_commodity_img = helper.getView(R.id.iv_commodity_img);
        GlideImageUtils.loadImage(context, iv_commodity_img, item.getCoverImage());
        helper.setText(R.id.tv_commodity_name, item.getCommodityName());//商品名称
        helper.setText(R.id.tv_spec, "规格：" + item.getCommoditySpec());//规格
        // The unit price is money-formatted after a yen sign, and the unit name follows it after a
        // slash.
        helper.setText(R.id.tv_unit_price, "¥" + FormatUtils.formatMoney(item.getCommodityPrice()));//商品单价
        helper.setText(R.id.tv_unit, "/" + item.getUnitName());//商品单位




        //isWeight 是否是称重（1:是 0:否）
        if(item.getIsWeight() == 1){
            // Weighed lines print the raw quantities, e.g. 1.5 stays 1.5.
            helper.setText(R.id.tv_estimate_number, "预估数量" + item.getQuantity() + item.getUnitName());//预估数量
            helper.setText(R.id.tv_actual_number, "实际数量" + item.getRealQuantity() + item.getUnitName());//实际数量
        }else {
            // Other lines cast to int and drop any fraction, e.g. 3.7 shows as 3.
            helper.setText(R.id.tv_estimate_number, "预估数量" + (int)item.getQuantity() + item.getUnitName());//预估数量
            helper.setText(R.id.tv_actual_number, "实际数量" + (int)item.getRealQuantity() + item.getUnitName());//实际数量
        }


        helper.setText(R.id.tv_estimate_amount, "¥" + FormatUtils.formatMoney(item.getTotalAmount()));//预估金额
        helper.setText(R.id.tv_actual_amount, "¥" + FormatUtils.formatMoney(item.getRealAmount()));//实际金额


        // The actual quantity is shown only when it is above zero, so a line with no actual
        // quantity yet hides it.
        if (item.getRealQuantity() > 0) {
            helper.setVisible(R.id.tv_actual_number, true);
        } else {
            helper.setVisible(R.id.tv_actual_number, false);
        }
        // The actual amount and its caption are shown or hidden together, and only amounts above
        // zero show them.
        if (item.getRealAmount() > 0) {
            helper.setVisible(R.id.tv_actual_amount, true);
            helper.setVisible(R.id.tv_actual_amount_show, true);
        } else {
            helper.setVisible(R.id.tv_actual_amount, false);
            helper.setVisible(R.id.tv_actual_amount_show, false);
        }
    }


}
