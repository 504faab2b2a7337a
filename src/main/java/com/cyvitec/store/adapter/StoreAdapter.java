/*
 * ListView adapter showing one store per row with its image, name and address. Rows are inflated
 * once and then reused through a ViewHolder kept in the view's tag. Each bind sets the image
 * height from the screen width, then loads the store image with a default shop drawable passed
 * along. The store list is held by reference and read on every call.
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

import com.cyvitec.store.R;
import com.cyvitec.store.bean.Store;
import com.cyvitec.store.imageload.GlideImageUtils;

import java.util.List;

public final class StoreAdapter extends BaseAdapter {

    private Activity activity;
    private List<Store> stores;

    @Override
    public final int getCount() {
        return this.stores.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.stores.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // With no row to recycle, a new one is inflated and its holder stored as the tag;
        // otherwise the stored holder is reused.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.adapter_store, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The height is set on every bind, even for null entries, so every row's image keeps the
        // same proportion to the screen.
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams layoutParams = holder.iv_image.getLayoutParams();
        // Example: a 1080 px screen gives 1080 / 2.08 = 519.23, which the cast truncates to 519
        // px.
        layoutParams.height = (int) (screenWidth / 2.08);
        holder.iv_image.setLayoutParams(layoutParams);

        Store store = stores.get(position);
        // A null entry leaves a recycled row showing its previous store's image and text.
        if (store != null) {
            // 店铺图片
            GlideImageUtils.loadImage(activity, holder.iv_image, store.getShopImg(), R.drawable.default_shop);
            // 店铺名称
            holder.tv_name.setText(store.getShopName());
            // 店铺地址
            holder.tv_address.setText(store.getDetailAddress());
        }
        return convertView;
    }

    public StoreAdapter(Activity activity, List<Store> stores) {
        super();
        this.activity = activity;
        this.stores = stores;
    }

    /**
     * Caches the row's three views so getView avoids repeated lookups.
     */
    static class ViewHolder {
        @BindView(R.id.adapter_store_iv_image)
        ImageView iv_image;
        @BindView(R.id.adapter_store_tv_name)
        TextView tv_name;
        @BindView(R.id.adapter_store_tv_address)
        TextView tv_address;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
