// Stand-in for othershe NiceDialog: a BaseNiceDialog whose layout is given by setLayoutId and
// bound by a ViewConvertListener. Only the members this app calls.
package com.othershe.nicedialog;

public class NiceDialog extends BaseNiceDialog {

    /**
     * This listener is lost when the fragment is re-created here; the library saves it in its
     * instance state.
     */
    private ViewConvertListener convertListener;

    public static NiceDialog init() {
        return new NiceDialog();
    }

    @Override
    public int intLayoutId() {
        return getArguments().getInt("layout_id");
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        if (convertListener != null) {
            convertListener.convertView(holder, dialog);
        }
    }

    public NiceDialog setLayoutId(int layoutId) {
        getArguments().putInt("layout_id", layoutId);
        return this;
    }

    public NiceDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }
}
