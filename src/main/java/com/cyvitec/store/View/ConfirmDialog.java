/*
 * Shows a confirmation prompt as a DialogFragment, so the fragment manager owns its lifetime.
 * create stores the message in the arguments bundle, setOnConfirmListener keeps the callback on
 * this instance, and onCreateDialog builds a dialog.ConfirmDialog with a fixed title and that
 * message. build and prepare return this unchanged and only keep the chained call style.
 */
package com.cyvitec.store.View;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.lonn.core.utils.ConfirmCallback;

/**
 * 确认对话框（DialogFragment 包装 dialog.ConfirmDialog）：
 * ConfirmDialog.create(msg).setOnConfirmListener(l).build().prepare().show(fm)；点确定时回调 onConfirm()。
 */
public class ConfirmDialog extends DialogFragment {

    private static final String KEY_MESSAGE = "message";

    private OnConfirmListener onConfirmListener;

    public static ConfirmDialog create(String message) {
        ConfirmDialog fragment = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    public ConfirmDialog setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }

    public ConfirmDialog build() {
        return this;
    }

    public ConfirmDialog prepare() {
        return this;
    }

    public void show(FragmentManager manager) {
        show(manager, "ConfirmDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog.ConfirmDialog confirmDialog = new dialog.ConfirmDialog(getActivity(), new ConfirmCallback() {
            @Override
            public void onResult(Object result) {
                // Only a result equal to Boolean.TRUE counts as confirmation; any other result,
                // and a listener that was never set, are ignored.
                if (Boolean.TRUE.equals(result) && onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
            }
        });
        // The message is read back from the arguments bundle rather than a field, so it survives
        // the fragment being recreated.
        confirmDialog.setContent("提示", getArguments().getString(KEY_MESSAGE));
        return confirmDialog;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
