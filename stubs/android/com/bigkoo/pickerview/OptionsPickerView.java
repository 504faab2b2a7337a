// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview) OptionsPickerView: only the members
// this app calls. A bottom Dialog with one list (or two, the second showing the options of the
// first's chosen index) and 取消/确定; 确定 passes the chosen indexes to OnOptionsSelectListener.
// Items are shown by toString().
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the options as ListViews in a bottom Dialog, unlike the library's OptionsPickerView, which
 * is not a Dialog but a view laid over the activity with scrolling wheels; items are never read
 * through getPickerViewText, which the library uses for IPickerViewData items.
 */
public class OptionsPickerView<T> extends Dialog {

    private final OnOptionsSelectListener listener;
    private final ListView list1;
    private final ListView list2;
    private List<T> options1Items = Collections.emptyList();
    private List<List<T>> options2Items;

    private OptionsPickerView(Builder builder) {
        super(builder.context);
        this.listener = builder.listener;
        Context context = builder.context;
        int height = (int) (220 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context, null, android.R.attr.borderlessButtonStyle);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button submit = new Button(context, null, android.R.attr.borderlessButtonStyle);
        submit.setText("确定");
        submit.setOnClickListener(this::submit);
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar);
        LinearLayout lists = new LinearLayout(context);
        list1 = newList(context);
        list2 = newList(context);
        lists.addView(list1, new LinearLayout.LayoutParams(0, height, 1));
        lists.addView(list2, new LinearLayout.LayoutParams(0, height, 1));
        root.addView(lists);
        list1.setOnItemClickListener((parent, view, position, id) -> showOptions2(position));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static ListView newList(Context context) {
        ListView listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        return listView;
    }

    /** options2Items may be null (one list only); options2Items.get(i) belongs to options1Items.get(i). */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        list1.setAdapter(adapter(this.options1Items));
        list2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        if (!this.options1Items.isEmpty()) {
            list1.setItemChecked(0, true);
        }
        showOptions2(0);
    }

    private void showOptions2(int option1) {
        if (options2Items == null) {
            return;
        }
        List<T> items = option1 < options2Items.size() && options2Items.get(option1) != null
                ? options2Items.get(option1) : Collections.<T>emptyList();
        list2.setAdapter(adapter(items));
        if (!items.isEmpty()) {
            list2.setItemChecked(0, true);
        }
    }

    private ArrayAdapter<T> adapter(List<T> items) {
        return new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, new ArrayList<>(items));
    }

    private void submit(View v) {
        int option1 = list1.getCheckedItemPosition();
        if (option1 == ListView.INVALID_POSITION) {
            option1 = 0;
        }
        int option2 = list2.getCheckedItemPosition();
        if (options2Items == null || option2 == ListView.INVALID_POSITION) {
            option2 = 0;
        }
        dismiss();
        if (listener != null && !options1Items.isEmpty()) {
            // options3 is always 0 because this stub has no third list, whereas the library passes
            // the chosen index of its third wheel.
            listener.onOptionsSelect(option1, option2, 0, v);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }
}
