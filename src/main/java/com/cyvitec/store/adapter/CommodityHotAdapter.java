/*
 * ListView adapter for hot commodities, inflating each row once and reusing it through a
 * ViewHolder kept in the view's tag. Each bind sizes the image to a square of half the screen
 * width minus padding, loads the cover, and builds a price label. Every cart icon shares one click
 * listener supplied by the caller. Each icon carries its Commodity under a keyed tag, so that
 * listener can tell which item was tapped.
 */
package com.cyvitec.store.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lonn.core.utils.ResourceUtils;
import com.cyvitec.store.R;
import com.cyvitec.store.bean.Commodity;
import com.cyvitec.store.imageload.GlideImageUtils;
import com.cyvitec.store.utils.DimenUtils;
import com.cyvitec.store.utils.FormatUtils;

import java.util.List;

public final class CommodityHotAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The list is held by reference and read on every getCount and getView call, so its changes
     * appear once the adapter is notified.
     */
    private List<Commodity> commodities;

    private View.OnClickListener cartClickListener;

    public CommodityHotAdapter(Activity activity, List<Commodity> commodities, View.OnClickListener cartClickListener) {
        this.activity = activity;
        this.commodities = commodities;
        this.cartClickListener = cartClickListener;
    }

    @Override
    public final int getCount() {
        return this.commodities.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.commodities.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids change whenever items move in the list.
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to recycle: a new row is inflated with a new
        // holder as its tag. Otherwise the holder stored earlier is reused.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.adapter_commodity_hot, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Commodity commodity = commodities.get(position);
        // A null entry skips all binding, so a recycled row keeps the content it last showed.
        if (commodity != null) {
            int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
            int padding = DimenUtils.dpToPx(activity, 10.0F);
            ViewGroup.LayoutParams layoutParams = holder.iv_image.getLayoutParams();
            // Example: on a 1080 px screen, if dpToPx returns 30, width and height are both (1080
            // - 30) / 2 = 525 px, giving a square image.
            layoutParams.width = (screenWidth - padding) / 2;
            layoutParams.height = (screenWidth - padding) / 2;
            holder.iv_image.setLayoutParams(layoutParams);

            // 加载商品图片
            GlideImageUtils.loadImage(activity, holder.iv_image, commodity.getCoverImage());
            // 商品名称
            holder.tv_name.setText(commodity.getCommodityName());
            // 商品描述
            holder.tv_subhead.setText(commodity.getCommoditySubName());
            // 商品价格
            StringBuffer buffer = new StringBuffer();
            // The label reads currency symbol, formatted price, a slash and the unit name, such as
            // the symbol then "12.50/box" for a price of 12.5 and unit "box".
            buffer.append(ResourceUtils.getString(activity, R.string.common_rmb));
            buffer.append(FormatUtils.formatMoney(commodity.getCommodityPrice()));
            buffer.append("/");
            buffer.append(commodity.getUnitName());
            holder.tv_price.setText(buffer.toString());

            // 加入购物车
            holder.iv_shoppingcart.setOnClickListener(cartClickListener);
            // Keying the tag by a resource id keeps it apart from the view's plain tag; the shared
            // listener reads the commodity back with the same key.
            holder.iv_shoppingcart.setTag(R.id.commodity_hot_tag, commodity);
        }
        return convertView;
    }

    /**
     * Holds the row's views, found once when the row is inflated, so getView does no repeated
     * lookups.
     */
    static class ViewHolder {
        @BindView(R.id.adapter_commodity_hot_iv_image)
        ImageView iv_image;
        @BindView(R.id.adapter_commodity_hot_tv_name)
        TextView tv_name;
        @BindView(R.id.adapter_commodity_hot_tv_subhead)
        TextView tv_subhead;
        @BindView(R.id.adapter_commodity_hot_tv_price)
        TextView tv_price;
        @BindView(R.id.adapter_commodity_hot_iv_shoppingcart)
        ImageView iv_shoppingcart;
        @BindView(R.id.adapter_commodity_hot_tv_soldOut)
        TextView tv_soldOut;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
