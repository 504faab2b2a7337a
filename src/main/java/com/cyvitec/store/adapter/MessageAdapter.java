/*
 * Binds a list of Message beans to rows of the adapter_message layout. Each row shows the title,
 * content and creation time, plus a dot view that is visible for every status except 1. Rows are
 * recycled in the usual convertView way: a ViewHolder is created once per inflated row, stored as
 * the view's tag and read back on reuse, so the findViewById lookups are not repeated on scroll.
 */
package com.cyvitec.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvitec.store.R;
import com.cyvitec.store.bean.Message;

import java.util.List;

/**
 * 消息列表：标题、内容、时间，未读消息（status != 1）带红点。
 */
public final class MessageAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter keeps the caller's list by reference, so later edits to that list appear once
     * notifyDataSetChanged is called.
     */
    private List<Message> messages;

    public MessageAdapter(Context context, List<Message> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of crashing. getItem and getView still expect
        // a non-null list.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and look up child views only when there is no row to recycle. The tag set here
        // is what the else branch casts back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_message, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Message message = messages.get(position);
        // A null element skips every setter, so a recycled row keeps the text and dot state it
        // showed before.
        if (message != null) {
            holder.tv_title.setText(message.getTitle());
            holder.tv_content.setText(message.getMsgContent());
            holder.tv_time.setText(message.getCreateTime());
            // 1 = 已读
            holder.v_unread.setVisibility(message.getStatus() != 1 ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the four child views of one inflated row. It lives in the row's tag for as long as
     * that row is reused.
     */
    static class ViewHolder {
        View v_unread;
        TextView tv_title;
        TextView tv_content;
        TextView tv_time;

        ViewHolder(View view) {
            v_unread = view.findViewById(R.id.adapter_message_v_unread);
            tv_title = view.findViewById(R.id.adapter_message_tv_title);
            tv_content = view.findViewById(R.id.adapter_message_tv_content);
            tv_time = view.findViewById(R.id.adapter_message_tv_time);
        }
    }
}
