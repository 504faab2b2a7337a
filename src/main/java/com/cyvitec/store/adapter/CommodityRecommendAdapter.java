/*
 * Binds Commodity items into the cards of the recommended-products strip that HomeModelAdapter
 * builds for its recommend section, with image, name, subtitle, spec, RMB price and unit on each
 * card. Unlike the category list, it sets every label directly and does no show or hide handling.
 */
package com.cyvitec.store.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.lonn.core.utils.ResourceUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.store.R;
import com.cyvitec.store.bean.Commodity;
import com.cyvitec.store.imageload.GlideImageUtils;

import java.util.List;

/**
 * 推荐商品Adapter
 */
public final class CommodityRecommendAdapter extends BaseQuickAdapter {

    private Activity activity;

    public CommodityRecommendAdapter(Activity activity, List<Commodity> list) {
        super(R.layout.adapter_commodity_recommend, list);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        Commodity commodity = (Commodity) item;
        ImageView iv = helper.getView(R.id.adapter_commodity_recommend_iv_image);
        GlideImageUtils.loadImage(activity, iv, commodity.getCoverImage());
        helper.setText(R.id.adapter_commodity_recommend_tv_name, commodity.getCommodityName());//商品名称
        helper.setText(R.id.adapter_commodity_recommend_tv_subName, commodity.getCommoditySubName());//商品副标题
        helper.setText(R.id.adapter_commodity_recommend_tv_spec,"规格:"+commodity.getCommoditySpec());//规格
        helper.setText(R.id.adapter_commodity_recommend_tv_price, ResourceUtils.getString(activity, R.string.common_rmb) + commodity.getCommodityPrice());//商品价格
        helper.setText(R.id.adapter_commodity_recommend_tv_unitName, "/" + commodity.getUnitName());//单位名称
        // Without this registration, taps on the cart icon would not reach the child-click
        // listener that HomeModelAdapter attaches for adding to cart.
        helper.addOnClickListener(R.id.adapter_commodity_recommend_iv_addShoppingCart);
    }

}
