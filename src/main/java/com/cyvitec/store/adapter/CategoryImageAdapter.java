/*
 * Fills one grid cell per Category with its cover image and name, resizing each cell so that three
 * cells and their padding fill the screen width.
 */
package com.cyvitec.store.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lonn.core.utils.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.store.R;
import com.cyvitec.store.bean.Category;
import com.cyvitec.store.imageload.GlideImageUtils;

import java.util.List;

public final class CategoryImageAdapter extends BaseQuickAdapter {

    private Activity activity;

    @Override
    protected final void convert(BaseViewHolder helper, Object data) {
        Category category = (Category) data;

        ImageView iv_name = helper.getView(R.id.adapter_category_image_iv_name);
        RelativeLayout rl = helper.getView(R.id.rl);
        ViewGroup.LayoutParams layoutParams = rl.getLayoutParams();
        // Each item view's left and right padding is taken once per column, so with three columns
        // the sum is tripled before it is taken from the screen width.
        int paddings = (helper.itemView.getPaddingLeft() + helper.itemView.getPaddingRight()) * 3;
        // Example: a 1080 px screen with 10 px padding on each side gives paddings = 60, so each
        // cell is (1080 - 60) / 3 = 340 px; integer division drops any remainder.
        layoutParams.width = (ScreenUtils.getScreenWidth(activity) - paddings) / 3;
        rl.setLayoutParams(layoutParams);

        GlideImageUtils.loadImage(activity, iv_name, category.getCoverImage());
        helper.setText(R.id.adapter_category_image_tv_name, category.getCateName());
    }

    public CategoryImageAdapter(Activity activity, List<Category> categories) {
        super(R.layout.adapter_category_image, categories);
        this.activity = activity;
    }

}
