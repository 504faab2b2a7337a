/*
 * Shows search-history keywords, one TextView per cell, from a list of strings. A recycled cell
 * reuses the TextView kept in its tag, so no holder class is needed.
 */
package com.cyvitec.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvitec.store.R;

import java.util.List;

/**
 * 搜索历史（关键字网格）。
 */
public final class SearchHistoryAdapter extends BaseAdapter {

    private Context context;
    /**
     * The keyword list is kept by reference, and the caller refreshes the grid after changing it.
     */
    private List<String> history;

    public SearchHistoryAdapter(Context context, List<String> history) {
        this.context = context;
        this.history = history;
    }

    @Override
    public int getCount() {
        // A null history shows as an empty grid.
        return history == null ? 0 : history.size();
    }

    @Override
    public Object getItem(int position) {
        return history.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv_key;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_search_history, parent, false);
            tv_key = convertView.findViewById(R.id.adapter_search_history_tv_key);
            // The tag holds the TextView itself, so the else branch casts the tag straight to
            // TextView.
            convertView.setTag(tv_key);
        } else {
            tv_key = (TextView) convertView.getTag();
        }
        // Every call sets the text, so a reused cell never shows a stale keyword.
        tv_key.setText(history.get(position));
        return convertView;
    }
}
