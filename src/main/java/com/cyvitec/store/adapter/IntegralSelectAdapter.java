/*
 * Serves a list of SelectItem titles to a classic list widget. It inflates one text row per item
 * and reuses rows through a view holder stored in the view's tag. Positions double as item IDs.
 */
package com.cyvitec.store.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lonn.core.bean.SelectItem;
import com.cyvitec.store.R;

import java.util.List;

public final class IntegralSelectAdapter extends BaseAdapter {

    private Context context;
    private List<SelectItem> items;

    @Override
    public final int getCount() {
        // Reads the size of the list given to the constructor on each call, so that list must not
        // be null.
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position serves as the ID, so IDs shift when entries are added or removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        SelectViewHolder holder;
        // A row is inflated only when no view is offered for reuse; the holder kept in its tag
        // lets reused rows skip findViewById.
        if (convertView == null) {
            // The context is cast to Activity to get its inflater, so the adapter must be built
            // with an Activity.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.adapter_integral_select, parent, false);
            holder = new SelectViewHolder();
            holder.valueText = convertView.findViewById(R.id.adapter_integral_select_tv_value);
            convertView.setTag(holder);
        } else {
            holder = (SelectViewHolder) convertView.getTag();
        }

        SelectItem item = items.get(position);
        // A null entry clears the text, so a reused row does not keep an earlier title.
        if (item != null) {
            holder.valueText.setText(item.getTitle());
        } else {
            holder.valueText.setText("");
        }

        return convertView;
    }

    public IntegralSelectAdapter(Context context, List<SelectItem> items) {
        this.context = context;
        this.items = items;
    }

    public static final class SelectViewHolder {
        TextView valueText;
    }
}
