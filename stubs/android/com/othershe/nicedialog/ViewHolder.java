// Stand-in for othershe NiceDialog ViewHolder: finds views of the dialog's layout.
package com.othershe.nicedialog;

import android.view.View;

public class ViewHolder {
    private final View convertView;

    private ViewHolder(View view) {
        convertView = view;
    }

    public static ViewHolder create(View view) {
        return new ViewHolder(view);
    }

    /**
     * Looks the view up on every call, where the library's ViewHolder caches each found view by
     * id.
     */
    public <T extends View> T getView(int viewId) {
        return convertView.findViewById(viewId);
    }

    public void setOnClickListener(int viewId, View.OnClickListener clickListener) {
        getView(viewId).setOnClickListener(clickListener);
    }
}
