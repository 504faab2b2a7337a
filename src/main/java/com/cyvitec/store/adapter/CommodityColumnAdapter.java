/*
 * Binds Commodity items into compact product cards (image, name, RMB-prefixed price and
 * "/"-prefixed unit) for the horizontal product strip that HomeModelAdapter builds in its column
 * section.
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
 * 商品列表Adapter
 */
public final class CommodityColumnAdapter extends BaseQuickAdapter {

    private Activity activity;

    public CommodityColumnAdapter(Activity activity, List<Commodity> list) {
        super(R.layout.adapter_commodity_column, list);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a Commodity; the cast has no fallback.
        Commodity commodity = (Commodity) item;
        ImageView iv = helper.getView(R.id.adapter_commodity_column_iv_image);
        GlideImageUtils.loadImage(activity, iv, commodity.getCoverImage());
        //商品名称
        helper.setText(R.id.adapter_commodity_column_tv_name, commodity.getCommodityName());
        //商品价格
        helper.setText(R.id.adapter_commodity_column_tv_price, ResourceUtils.getString(activity, R.string.common_rmb) + commodity.getCommodityPrice());
        //单位名称
        helper.setText(R.id.adapter_commodity_column_tv_unitName, "/" + commodity.getUnitName());



        // This registration lets the child-click listener that HomeModelAdapter attaches receive
        // the icon's taps and run its add-to-cart request.
        helper.addOnClickListener(R.id.adapter_commodity_column_iv_addShoppingCart); //此方法必须加上才能添加点击事件
    }


}
