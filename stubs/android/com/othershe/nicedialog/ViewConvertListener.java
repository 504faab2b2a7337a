// Stand-in for othershe NiceDialog ViewConvertListener: binds the dialog's views once they are inflated.
package com.othershe.nicedialog;

public abstract class ViewConvertListener {
    protected abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
