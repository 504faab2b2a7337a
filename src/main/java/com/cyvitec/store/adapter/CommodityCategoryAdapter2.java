/*
 * Binds one Commodity per row of a product-category list through BaseQuickAdapter. Image, name,
 * spec, price and unit are always set, while the subtitle, sold-out tag, discount, limit and
 * reduction labels are shown or hidden per item. Taps on the add-to-cart icon go to whatever
 * item-child click listener the host registers on this adapter.
 */
package com.cyvitec.store.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.lonn.core.utils.ResourceUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.store.R;
import com.cyvitec.store.bean.Commodity;
import com.cyvitec.store.imageload.GlideImageUtils;

import java.util.List;

/**
 * 商品列表Adapter
 */
public final class CommodityCategoryAdapter2 extends BaseQuickAdapter {

    private Activity activity;

    public CommodityCategoryAdapter2(Activity activity, List<Commodity> list) {
        super(R.layout.adapter_commodity_category, list);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Rows are bound only from Commodity items; any other item type fails this cast.
        Commodity commodity = (Commodity) item;
        GlideImageUtils.loadImage(activity, helper.getView(R.id.adapter_commodity_category_iv_image), commodity.getCoverImage());
        //商品名称
        helper.setText(R.id.adapter_commodity_category_tv_name, commodity.getCommodityName());
        //规格
        helper.setText(R.id.adapter_commodity_category_tv_spec,"规格:"+commodity.getCommoditySpec());
        //商品价格
        helper.setText(R.id.adapter_commodity_category_tv_price, ResourceUtils.getString(activity, R.string.common_rmb) + commodity.getCommodityPrice());
        //单位名称
        helper.setText(R.id.adapter_commodity_category_tv_unitName, "/" + commodity.getUnitName());
        // Each optional label is written in both branches (either cleared and hidden, or filled
        // and shown) because rows are recycled and would otherwise keep the previous product's
        // text.
        if (TextUtils.isEmpty(commodity.getCommoditySubName())) {
            helper.setText(R.id.adapter_commodity_category_tv_subName, "");
            helper.getView(R.id.adapter_commodity_category_tv_subName).setVisibility(View.GONE);

        } else {
            helper.setText(R.id.adapter_commodity_category_tv_subName, commodity.getCommoditySubName());
            helper.getView(R.id.adapter_commodity_category_tv_subName).setVisibility(View.VISIBLE);

        }
        View soldOutView = helper.getView(R.id.adapter_commodity_category_tv_soldOut);
        // A soldOut of 1 hides the sold-out tag and shows the cart icon; any other value,
        // including 0, hides the cart icon and shows the tag.
        if (commodity.getSoldOut() == 1) {
            soldOutView.setVisibility(View.GONE);
            helper.getView(R.id.adapter_commodity_category_iv_addShoppingCart).setVisibility(View.VISIBLE);

        } else {
            soldOutView.setVisibility(View.VISIBLE);
            helper.getView(R.id.adapter_commodity_category_iv_addShoppingCart).setVisibility(View.GONE);

        }
        //打折
        if (commodity.getIsPromotion() == 1) {
            // Only an isPromotion of exactly 1 shows the discount tag.
            helper.getView(R.id.adapter_commodity_category_tv_promotion_special_01).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.adapter_commodity_category_tv_promotion_special_01).setVisibility(View.GONE);
        }
        //限量
        if (TextUtils.isEmpty(commodity.getLimitInfo())) {
            helper.setText(R.id.adapter_commodity_category_tv_promotion_special_02, "");
            helper.getView(R.id.adapter_commodity_category_tv_promotion_special_02).setVisibility(View.GONE);

        } else {
            helper.setText(R.id.adapter_commodity_category_tv_promotion_special_02, commodity.getLimitInfo());
            helper.getView(R.id.adapter_commodity_category_tv_promotion_special_02).setVisibility(View.VISIBLE);

        }
        //满减信息
        if (commodity.getPromotionDto() != null && !TextUtils.isEmpty(commodity.getPromotionDto().getPromotionInfo())) {
            // Shown only when a promotion DTO exists and its info text is non-empty; a null DTO
            // falls to the hidden branch instead of throwing.
            helper.setText(R.id.adapter_commodity_category_tv_promotion_reduction, commodity.getPromotionDto().getPromotionInfo());
            helper.getView(R.id.adapter_commodity_category_tv_promotion_reduction).setVisibility(View.VISIBLE);
        } else {
            helper.setText(R.id.adapter_commodity_category_tv_promotion_reduction, "");
            helper.getView(R.id.adapter_commodity_category_tv_promotion_reduction).setVisibility(View.GONE);
        }

        // Registers the icon so its taps reach the adapter's OnItemChildClickListener with this
        // row's position, separately from whole-row clicks.
        helper.addOnClickListener(R.id.adapter_commodity_category_iv_addShoppingCart); //此方法必须加上才能添加点击事件
    }


}
