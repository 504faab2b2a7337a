/*
 * Builds a title bar in code: a drawn back arrow on the left, a centered single-line title and an
 * optional text on the right. Both clickable parts report to one OnTitleClickListener. The XML
 * attributes rightText and showBack are read at the end of the constructor and go through the same
 * setters that screen code uses, so giving rightText also makes it visible. A background set in
 * XML is kept; otherwise the default theme color is used.
 */
package com.lonn.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvitec.store.R;

/**
 * 标题栏：左侧返回图标，居中标题，右侧文字（默认隐藏）
 */
public class TitleView extends RelativeLayout {

    /** 默认主题色 */
    private static final int DEFAULT_THEME_COLOR = 0xFF8B5A2B;

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private OnTitleClickListener listener;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(dp(48));
        // The super constructor has already applied any XML background, so the default color fills
        // in only when none was given.
        if (getBackground() == null) {
            setBackgroundColor(DEFAULT_THEME_COLOR);
        }

        // 返回图标：白色左箭头
        Path arrow = new Path();
        // The arrow is drawn in a 10 x 20 unit box (the PathShape size), which is scaled to the
        // drawable's 10 x 20 dp bounds. One unit is therefore one dp, and the 1.5 stroke width is
        // scaled with it.
        arrow.moveTo(9, 1);
        arrow.lineTo(1, 10);
        arrow.lineTo(9, 19);
        ShapeDrawable arrowDrawable = new ShapeDrawable(new PathShape(arrow, 10, 20));
        arrowDrawable.getPaint().setColor(Color.WHITE);
        arrowDrawable.getPaint().setStyle(Paint.Style.STROKE);
        arrowDrawable.getPaint().setStrokeWidth(1.5f);
        arrowDrawable.getPaint().setAntiAlias(true);
        arrowDrawable.setIntrinsicWidth(dp(10));
        arrowDrawable.setIntrinsicHeight(dp(20));
        iv_back = new ImageView(context);
        iv_back.setImageDrawable(arrowDrawable);
        iv_back.setPadding(dp(16), dp(12), dp(16), dp(12));
        // The listener field is read at click time, so a listener set after construction still
        // receives clicks; with no listener, taps do nothing.
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(iv_back, backParams);

        tv_title = new TextView(context);
        tv_title.setTextColor(Color.WHITE);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv_title.setSingleLine(true);
        tv_title.setEllipsize(TextUtils.TruncateAt.END);
        // The cap leaves 160 dp for the two sides and is taken from the screen width, not the bar
        // width. For example, on a 1080 px screen at density 3.0 the title may use at most 1080 -
        // 480 = 600 px before it is ellipsized at the end.
        tv_title.setMaxWidth(getResources().getDisplayMetrics().widthPixels - dp(160));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(tv_title, titleParams);

        tv_right = new TextView(context);
        tv_right.setTextColor(Color.WHITE);
        tv_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_right.setGravity(Gravity.CENTER);
        tv_right.setPadding(dp(16), dp(12), dp(16), dp(12));
        // The right text stays hidden until setRightText or setOption(true) is called.
        tv_right.setVisibility(GONE);
        tv_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(tv_right, rightParams);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        if (a.hasValue(R.styleable.TitleView_rightText)) {
            setRightText(a.getString(R.styleable.TitleView_rightText));
        }
        // The back icon shows unless showBack is set to false in XML.
        iv_back.setVisibility(a.getBoolean(R.styleable.TitleView_showBack, true) ? VISIBLE : GONE);
        a.recycle();
    }

    private int dp(float value) {
        // The value is rounded to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28.0, which becomes 28 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /** 设置右侧文字并显示 */
    public void setRightText(CharSequence text) {
        tv_right.setText(text);
        // Any text, even an empty one, makes the right view visible.
        tv_right.setVisibility(VISIBLE);
    }

    /** 显示/隐藏右侧文字 */
    public void setOption(boolean show) {
        // Only the visibility changes; the text set earlier is kept for the next time it is shown.
        tv_right.setVisibility(show ? VISIBLE : GONE);
    }

    public void showBackIcon() {
        iv_back.setVisibility(VISIBLE);
    }

    /** 标题栏背景色 */
    public void setThemeColor(int color) {
        setBackgroundColor(color);
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    public interface OnTitleClickListener {
        void onBackClick();

        void onRightClick();
    }
}
