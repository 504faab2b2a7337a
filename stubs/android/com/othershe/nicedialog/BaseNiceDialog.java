// Stand-in for othershe NiceDialog BaseNiceDialog: a support DialogFragment showing one layout,
// optionally at the bottom of the screen. Only the members this app calls. The settings live in
// the fragment's arguments so they survive a re-creation.
package com.othershe.nicedialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Here the fragment uses the default dialog theme, with no NiceDialog style, and no window
 * animation is set. The library passes its own NiceDialog style in setStyle and gives a bottom
 * dialog its default slide-in animation when none is set.
 */
public abstract class BaseNiceDialog extends DialogFragment {

    public BaseNiceDialog() {
        setArguments(new Bundle());
    }

    public abstract int intLayoutId();

    public abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(intLayoutId(), container, false);
        convertView(ViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.5f;
        if (getArguments().getBoolean("show_bottom")) {
            lp.gravity = Gravity.BOTTOM;
        }
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setCancelable(getArguments().getBoolean("out_cancel", true));
    }

    public BaseNiceDialog setShowBottom(boolean showBottom) {
        getArguments().putBoolean("show_bottom", showBottom);
        return this;
    }

    /** Whether a touch outside (or back) closes the dialog. */
    public BaseNiceDialog setOutCancel(boolean outCancel) {
        getArguments().putBoolean("out_cancel", outCancel);
        return this;
    }

    public BaseNiceDialog show(FragmentManager manager) {
        manager.beginTransaction().add(this, String.valueOf(System.currentTimeMillis())).commitAllowingStateLoss();
        return this;
    }
}
