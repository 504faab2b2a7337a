/*
 * Grid adapter for the home page's icon menu over the caller's ModelItem list. Each cell is
 * inflated once with the activity's inflater, keeps its views in a ViewHolder tag, and on every
 * bind gets the item's picture through GlideImageUtils and its label.
 */
package com.cyvitec.store.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitec.store.R;
import com.cyvitec.store.base.BaseActivity;
import com.cyvitec.store.bean.ModelItem;
import com.cyvitec.store.imageload.GlideImageUtils;

import java.util.List;

/**
 * 首页图标菜单（网格）：图标和名称。
 */
public final class HomeMenuAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<ModelItem> items;

    public HomeMenuAdapter(BaseActivity activity, List<ModelItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ModelItem getItem(int position) {
        // Returns ModelItem directly so callers need no cast; like getView it indexes the list
        // without a null check.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false applies the grid's layout
            // params without adding the view to the grid here.
            convertView = activity.getLayoutInflater().inflate(R.layout.adapter_home_menu, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ModelItem item = items.get(position);
        if (item != null) {
            GlideImageUtils.loadImage(activity, holder.iv_icon, item.getPicUrl());
            holder.tv_label.setText(item.getLabel());
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_icon;
        TextView tv_label;

        ViewHolder(View view) {
            iv_icon = view.findViewById(R.id.adapter_home_menu_iv_icon);
            tv_label = view.findViewById(R.id.adapter_home_menu_tv_label);
        }
    }
}
