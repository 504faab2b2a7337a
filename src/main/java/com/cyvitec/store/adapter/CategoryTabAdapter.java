/*
 * Renders SelectItem entries as category tabs, where each item's selected flag picks brown text on
 * the selected background or dark gray text on the plain one. Both the colour and the background
 * are set again on every bind, so a recycled row never keeps the look of the item it showed
 * before.
 */
package com.cyvitec.store.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.lonn.core.bean.SelectItem;
import com.lonn.core.utils.ResourceUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvitec.store.R;

import java.util.List;

public final class CategoryTabAdapter extends BaseQuickAdapter {

    private Activity activity;

    @Override
    protected final void convert(BaseViewHolder helper, Object data) {
        SelectItem categoryTab = (SelectItem) data;
        TextView tv_name = helper.getView(R.id.adapter_category_tab_tv_name);
        // Setting both the colour and the background in each branch matters, because a reused view
        // may arrive with the other state's styling.
        if (categoryTab.isSelected()) {
            tv_name.setTextColor(ResourceUtils.getColor(activity, R.color.brown));
            tv_name.setBackgroundResource(R.drawable.bg_category_tab_c);
        } else {
            tv_name.setTextColor(ResourceUtils.getColor(activity, R.color.gray_dark));
            tv_name.setBackgroundResource(R.drawable.bg_category_tab);
        }
        helper.setText(R.id.adapter_category_tab_tv_name, categoryTab.getTitle());
    }

    public CategoryTabAdapter(Activity activity, List<SelectItem> categoryTabs) {
        super(R.layout.adapter_category_tab, categoryTabs);
        this.activity = activity;
    }

}
