/*
 * Adapts a list of Category objects to single-line text rows and highlights one chosen row. Each
 * row holds its ViewHolder in the view tag, so recycled rows skip the view lookup.
 * setSelectedPosition stores the index and asks the list to redraw. getView paints the matching
 * row with brown text on white and all others with dark gray text on a light gray background.
 */
package com.cyvitec.store.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lonn.core.utils.ResourceUtils;
import com.cyvitec.store.R;
import com.cyvitec.store.bean.Category;

import java.util.List;

public final class CategoryTextAdapter extends BaseAdapter {

    private Context context;
    private List<Category> categories;

    /**
     * -1 matches no row, since positions start at 0, so nothing is highlighted until
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;// 选中的位置

    public CategoryTextAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // context must be an Activity for this cast to succeed. A plain Context fails with
            // ClassCastException when the first row is built.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.adapter_category_text,
                    parent,
                    false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, so no new lookup or bind is
            // needed.
            holder = (ViewHolder) convertView.getTag();
        }

        Category item = categories.get(position);
        if (item != null) {
            holder.tv_name.setText(item.getCateName());
        }

        // Both branches set text and background colours, so a recycled row never keeps the
        // highlight of the row it used to show.
        if (position == selectedPosition) {
            holder.tv_name.setTextColor(ResourceUtils.getColor(context, R.color.brown));
            convertView.setBackgroundColor(ResourceUtils.getColor(context, R.color.white));
        } else {
            holder.tv_name.setTextColor(ResourceUtils.getColor(context, R.color.gray_dark));
            convertView.setBackgroundColor(Color.parseColor("#F0F0F0"));
        }

        return convertView;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // notifyDataSetChanged makes the list call getView again, so the old and new selected rows
        // repaint.
        notifyDataSetChanged();
    }

    class ViewHolder {

        @BindView(R.id.adapter_category_text_tv_name)
        TextView tv_name;

        ViewHolder(View view) {
            // Binds tv_name through CategoryTextAdapter$ViewHolder_ViewBinding and throws if the
            // row layout lacks that id.
            ButterKnife.bind(this, view);
        }
    }
}
