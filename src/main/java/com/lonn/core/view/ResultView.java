/*
 * Shows a centered image-and-text notice that fills whichever parent it is put into. The
 * constructor builds the vertical image-over-text layout once. show() fills it and moves the view
 * into the given parent, and hide() takes it out again. One instance can move between parents,
 * because show() first detaches it from its former parent.
 */
package com.lonn.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 结果提示（空数据、错误）：居中的图片和文字，铺满加入的父布局
 */
public class ResultView extends LinearLayout {

    private ImageView iv_image;
    private TextView tv_text;

    public ResultView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        iv_image = new ImageView(context);
        addView(iv_image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tv_text = new TextView(context);
        tv_text.setTextColor(Color.GRAY);
        tv_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_text.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 12 dp is converted to pixels by truncation, so at density 2.0 the gap above the text is
        // 24 px.
        textParams.topMargin = (int) (12 * getResources().getDisplayMetrics().density);
        addView(tv_text, textParams);
    }

    /**
     * 在parent中显示图片（imageRes为0时不显示图片）和文字；已在别处显示时先移出
     */
    public void show(ViewGroup parent, int imageRes, String text) {
        if (imageRes != 0) {
            iv_image.setImageResource(imageRes);
            iv_image.setVisibility(VISIBLE);
        } else {
            iv_image.setVisibility(GONE);
        }
        tv_text.setText(text);
        // A repeated show() on the same parent only swaps the image and the text. When the parent
        // changes, the view is first removed from its old parent, because adding a view that
        // already has a parent throws.
        if (getParent() != parent) {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** 从parent中移除 */
    public void hide(ViewGroup parent) {
        // The view is removed only when it sits in exactly this parent. A hide() with a null or
        // different parent leaves the view where show() last put it.
        if (parent != null && getParent() == parent) {
            parent.removeView(this);
        }
    }
}
