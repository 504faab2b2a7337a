// Stand-in for othershe NiceDialog ViewConvertListener: binds the dialog's views once they are inflated.
package com.othershe.nicedialog;

import java.io.Serializable;

public abstract class ViewConvertListener implements Serializable {
    private static final long serialVersionUID = 1L;

    protected abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
