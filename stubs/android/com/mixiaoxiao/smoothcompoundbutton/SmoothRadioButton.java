// Stand-in for mixiaoxiao SmoothCompoundButton's SmoothRadioButton: only the members this app calls.
// Unlike a plain RadioButton a click toggles it both ways. setChecked(checked, animate) sets the
// state from code without calling the OnCheckedChangeListener (the app uses it to show the state
// the server reported); a click, or setChecked(boolean), notifies as usual.
package com.mixiaoxiao.smoothcompoundbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class SmoothRadioButton extends RadioButton {

    private OnCheckedChangeListener listener;

    public SmoothRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /** animate: ignored (the state changes at once). */
    public void setChecked(boolean checked, boolean animate) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }
}
