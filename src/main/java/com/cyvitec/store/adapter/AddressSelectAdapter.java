/*
 * List adapter over the caller's Address list for choosing a receive address. getView reuses rows
 * through the ViewHolder kept in each view's tag and fills POI title, full address, receiver with
 * mobile, and the default marker. The list is held by reference, so changes to it show after
 * notifyDataSetChanged.
 */
package com.cyvitec.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvitec.store.R;
import com.cyvitec.store.bean.Address;

import java.util.List;

/**
 * 选择收货地址的列表：POI 名称、完整地址、收货人和电话，默认地址带“默认”标记。
 */
public final class AddressSelectAdapter extends BaseAdapter {

    private Context context;
    private List<Address> addresses;

    public AddressSelectAdapter(Context context, List<Address> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView index the list directly and rely on
        // being called only for positions below this count.
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the row position, not the address.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_address_select, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Address address = addresses.get(position);
        if (address != null) {
            holder.tv_title.setText(address.getPoiTitle());
            holder.tv_address.setText(address.getWholeAddress());
            // Receiver and mobile share one line, separated by two spaces.
            holder.tv_name.setText(address.getReceiveMan() + "  " + address.getMobile());
            // Only defaultStatus 1 shows the marker; it is set to GONE otherwise because a
            // recycled row may still show it from another address.
            holder.tv_default.setVisibility(address.getDefaultStatus() == 1 ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_title;
        TextView tv_default;
        TextView tv_address;
        TextView tv_name;

        ViewHolder(View view) {
            tv_title = view.findViewById(R.id.adapter_address_select_tv_title);
            tv_default = view.findViewById(R.id.adapter_address_select_tv_default);
            tv_address = view.findViewById(R.id.adapter_address_select_tv_address);
            tv_name = view.findViewById(R.id.adapter_address_select_tv_name);
        }
    }
}
