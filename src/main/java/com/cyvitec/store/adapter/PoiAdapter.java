/*
 * Shows map POI search results, one row per PoiItem, with the item's title and its snippet used as
 * the address line. Rows are recycled through convertView, and a ViewHolder kept in the view tag
 * saves repeating the child lookups.
 */
package com.cyvitec.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.cyvitec.store.R;

import java.util.List;

/**
 * POI 搜索结果：名称和地址。
 */
public final class PoiAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is held by reference from the caller, and replacing its contents needs
     * notifyDataSetChanged to refresh the list.
     */
    private List<PoiItem> poiItems;

    public PoiAdapter(Context context, List<PoiItem> poiItems) {
        this.context = context;
        this.poiItems = poiItems;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, while getItem and getView still index the list
        // directly.
        return poiItems == null ? 0 : poiItems.size();
    }

    @Override
    public Object getItem(int position) {
        return poiItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so it is not stable when results change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate a new row only when nothing is recycled, and keep its holder as the tag for
        // later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_poi, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoiItem item = poiItems.get(position);
        // A null PoiItem leaves a reused row's old title and address in place.
        if (item != null) {
            holder.tv_title.setText(item.getTitle());
            // The snippet is what fills the address line.
            holder.tv_address.setText(item.getSnippet());
        }
        return convertView;
    }

    /**
     * Holds the title and address TextViews of one row.
     */
    static class ViewHolder {
        TextView tv_title;
        TextView tv_address;

        ViewHolder(View view) {
            tv_title = view.findViewById(R.id.adapter_poi_tv_title);
            tv_address = view.findViewById(R.id.adapter_poi_tv_address);
        }
    }
}
