/*
 * Renders the shopping cart as one flat list of mixed rows: activity headers, normal products,
 * products with a gift, expired products, subtotals, an expired-products item and a clear button.
 * Each item carries its own type, which the delegate returns as the view type. The constructor
 * maps each type to its layout, and convert switches on the same constants. Product rows share
 * bindBasicInfo, and live products also go through bindCommodity. Taps on product buttons and on
 * the clear row are registered as child clicks for the host to handle.
 */
package com.cyvitec.store.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.mixiaoxiao.smoothcompoundbutton.SmoothRadioButton;
import com.cyvitec.store.R;
import com.cyvitec.store.bean.ShoppingCartCommodity;
import com.cyvitec.store.imageload.GlideImageUtils;
import com.cyvitec.store.utils.FormatUtils;
import com.lonn.core.utils.ResourceUtils;

/**
 * 购物车的适配器
 */
public final class ShoppingCartAdapter extends BaseQuickAdapter<ShoppingCartCommodity, BaseViewHolder> {

    /**
     * getType on every item must return one of these values, since each one is registered to a
     * layout below.
     */
    private final static int TYPE_ACTIVITY = 1;//活动
    private final static int NORMAL_COMMODITY = 2;//正常商品
    private final static int COMMODITY_WITH_GIFT = 3;//正常商品 附加赠品
    private final static int FAILURE_COMMODITY = 4;//失效商品
    private final static int TYPE_SUBTOTAL = 5;//小计
    private final static int FAILURE_COMMODITY_ITEM = 6;//失效商品项
    private final static int SHOPPINGCART_CLEAR = 7;  //清除购物车中失效商品

    Context context;

    @Override
    protected final void convert(final BaseViewHolder helper, final ShoppingCartCommodity item) {

        switch (helper.getItemViewType()) {
            // Activity header rows carry their title in the commodity name field.
            case TYPE_ACTIVITY:
                TextView activityView = helper.getView(R.id.tv_activity);
                activityView.setText(item.getCommodityName());
                break;
            case NORMAL_COMMODITY:

                bindCommodity(helper, item);

                break;
            case COMMODITY_WITH_GIFT:

                // The gift views use the first gift only, so an item typed as having a gift needs
                // a non-empty gift list.
                bindCommodity(helper, item);
                //副商品  赠品
                ShoppingCartCommodity commodity = item.getGiftList().get(0);
                ImageView iv_commodity_img2 = helper.getView(R.id.iv_commodity_img2);
                GlideImageUtils.loadImage(context, iv_commodity_img2, commodity.getCoverImage());
                helper.setText(R.id.tv_commodity_name2, commodity.getCommodityName());//赠品名称
                helper.setText(R.id.tv_commodity_unit2, commodity.getCommoditySpec());//赠品规格
                //赠品数量
                helper.setText(R.id.tv_zp_quantity, "数量：" + commodity.getQuantityInt() + commodity.getUnitName());

                break;
            case FAILURE_COMMODITY:
                // Expired products get only image, name and spec, with no price, quantity,
                // checkbox or click targets.
                bindBasicInfo(helper, item);//加载商品基本信息
                break;
            case TYPE_SUBTOTAL:
                //小计
                TextView tv_subtotal = helper.getView(R.id.tv_subtotal);
                // Subtotal rows carry their amount in the commodity price field.
                tv_subtotal.setText("￥" + FormatUtils.formatMoney(item.getCommodityPrice()));
                break;
            case FAILURE_COMMODITY_ITEM:
                // This row has nothing to bind beyond its layout.
                break;
            case SHOPPINGCART_CLEAR:
                // The clear button tap is reported as a child click.
                helper.addOnClickListener(R.id.tv_clear);
                break;
            default:
        }


    }

    public ShoppingCartAdapter(Context context) {
        // Passes no initial list; cart rows arrive later, already flattened and typed.
        super(null);

        //设置多布局
        setMultiTypeDelegate(new MultiTypeDelegate<ShoppingCartCommodity>() {
            @Override
            protected int getItemType(ShoppingCartCommodity t) {
                // The type comes straight from the item, so the data must supply a value that is
                // registered below.
                return t.getType();
            }
        });
        // Layouts are registered under the same constants that convert switches on.
        getMultiTypeDelegate()
                .registerItemType(TYPE_ACTIVITY, R.layout.item_shopping_cart_fragment_activity)//活动
                .registerItemType(NORMAL_COMMODITY, R.layout.item_shopping_cart_fragment)//正常商品
                .registerItemType(COMMODITY_WITH_GIFT, R.layout.item_shopping_cart_fragment_giveaway)//正常商品 附加赠品
                .registerItemType(FAILURE_COMMODITY, R.layout.item_shopping_cart_fragment_lapse)//失效商品
                .registerItemType(TYPE_SUBTOTAL, R.layout.item_shopping_cart_fragment_subtotal)//小计
                .registerItemType(FAILURE_COMMODITY_ITEM, R.layout.item_shopping_cart_fragment_lapse_item)//失效商品项
                .registerItemType(SHOPPINGCART_CLEAR, R.layout.item_shopping_cart_fragment_clear_item);//清除失效商品


        this.context = context;

    }

    /**
     * Binds a live product: basic info, current price, quantity, checkbox, and click targets for
     * minus, plus, the row and the checkbox.
     */
    private void bindCommodity(BaseViewHolder helper, ShoppingCartCommodity item) {


        bindBasicInfo(helper, item);//加载商品基本信息

        // Products on promotion (flag 1) show the promotion price in place of the regular price.
        if (item.getIsPromotion() == 1) {
            helper.setText(R.id.tv_commodity_price, ResourceUtils.getString(context, R.string.common_rmb) + FormatUtils.formatMoney(item.getCommodityPromotionPrice()));//商品折扣价
        } else {
            helper.setText(R.id.tv_commodity_price, ResourceUtils.getString(context, R.string.common_rmb) + FormatUtils.formatMoney(item.getCommodityPrice()));//商品单价
        }
        helper.setText(R.id.tv_commodity_price_unit, "/" + item.getUnitName());//商品单位

        // Weighed products append g to the whole-number quantity, e.g. 500 shows 500g; others show
        // the bare number.
        if (item.getIsWeight() == 1) {
            helper.setText(R.id.tv_quantity, item.getQuantityInt() + "g");//商品数量
        } else {
            helper.setText(R.id.tv_quantity, item.getQuantityInt() + "");//商品数量
        }

        helper.addOnClickListener(R.id.iv_Reduction);//减
        helper.addOnClickListener(R.id.iv_add);//加
        helper.addOnClickListener(R.id.rl);

        SmoothRadioButton smoothRadioButton = helper.getView(R.id.smoothRadioButton);
        // Any status other than 1 leaves the button unchecked.
        boolean checked = item.getCheckStatus() == 1 ? true : false;//勾选状态 1:是  0:否
        smoothRadioButton.setChecked(checked, false);
        helper.addOnClickListener(R.id.smoothRadioButton);

    }


    /**
     * Shared by live and expired product rows: cover image, name and spec.
     */
    private void bindBasicInfo(BaseViewHolder helper, ShoppingCartCommodity item) {

        ImageView iv_commodity_img = helper.getView(R.id.iv_commodity_img);
        GlideImageUtils.loadImage(context, iv_commodity_img, item.getCoverImage());

        helper.setText(R.id.tv_commodity_name, item.getCommodityName());//商品名称
        helper.setText(R.id.tv_commodity_unit, item.getCommoditySpec());//商品单位
    }


}
