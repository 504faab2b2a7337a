/*
 * Shows a horizontal row of images, treating each string item as an image source and loading it
 * into the row's single ImageView through the Glide helper.
 */
package com.cyvitec.store.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.store.R;
import com.cyvitec.store.imageload.GlideImageUtils;

import java.util.List;

/**
 * 横向图片列表的适配器
 */
public final class HorizontalImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;

    @Override
    protected final void convert(final BaseViewHolder helper, final String item) {
        ImageView iv_image = helper.getView(R.id.adapter_horizontal_image_iv_image);

        GlideImageUtils.loadImage(context, iv_image, item);

    }

    /**
     * The given list is what the base adapter binds, one image per entry.
     */
    public HorizontalImageAdapter(Context context, List<String> data) {
        super(R.layout.adapter_horizontal_image, data);
        this.context = context;
    }
}
