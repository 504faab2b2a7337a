/*
 * RecyclerView adapter for new commodities. onCreateViewHolder inflates a row and binds its views
 * through ButterKnife. onBindViewHolder fills the image, the name, and a price label made of
 * currency symbol, formatted price, slash and unit. The commodity list is kept by reference and
 * read on every count and bind. When an item click listener was supplied, each row carries its
 * Commodity as its tag and gets a click listener.
 */
package com.cyvitec.store.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lonn.core.utils.ResourceUtils;
import com.cyvitec.store.R;
import com.cyvitec.store.bean.Commodity;
import com.cyvitec.store.imageload.GlideImageUtils;
import com.cyvitec.store.utils.FormatUtils;

import java.util.List;

public final class CommodityNewAdapter extends RecyclerView.Adapter {

    /**
     * onCreateViewHolder casts this context to Activity to inflate rows, so it must be an Activity
     * or that cast throws ClassCastException.
     */
    private Context context;
    private List<Commodity> commodities;

    private OnItemClickListener itemClickListener;

    public CommodityNewAdapter(Context context, List<Commodity> commodities, OnItemClickListener itemClickListener) {
        this.context = context;
        this.commodities = commodities;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        Commodity commodity = commodities.get(position);
        // A null entry skips content binding, but the tag and click listener below are still set.
        if (commodity != null) {
            // 加载商品图片
            GlideImageUtils.loadImage(context, holder.iv_image, commodity.getCoverImage());
            // 商品名称
            holder.tv_name.setText(commodity.getCommodityName());
            // 商品价格
            StringBuffer buffer = new StringBuffer();
            buffer.append(ResourceUtils.getString(context, R.string.common_rmb));
            buffer.append(FormatUtils.formatMoney(commodity.getCommodityPrice()));
            buffer.append("/");
            buffer.append(commodity.getUnitName());
            holder.tv_price.setText(buffer.toString());
        }
        // With no listener supplied, rows get neither the tag nor a click handler.
        if (itemClickListener != null) {
            // Storing the commodity as the row's tag lets click handling recover the item without
            // needing the position.
            holder.itemView.setTag(commodity);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    View itemView = holder.itemView;
                }
            });
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = ((Activity) context).getLayoutInflater().inflate(R.layout.adapter_commodity_new, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public final int getItemCount() {
        return this.commodities.size();
    }

    /**
     * Declares no methods; the adapter checks only whether one was passed.
     */
    public interface OnItemClickListener {
    }

    /**
     * Holds the row's views, bound once when the holder is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.adapter_commodity_new_iv_image)
        ImageView iv_image;
        @BindView(R.id.adapter_commodity_new_tv_name)
        TextView tv_name;
        @BindView(R.id.adapter_commodity_new_tv_price)
        TextView tv_price;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
