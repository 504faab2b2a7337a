/*
 * Builds a list-footer row in code: a small progress bar beside a grey message, switched between a
 * loading state and a failed state by showLoading and showLoadFailed. The loadFailed flag decides
 * what a tap does, and the listener is called only from a tap in the failed state, so retry works
 * only after the owner has called showLoadFailed.
 */
package com.lonn.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部“加载更多”：加载中显示进度条，加载失败时点击重试
 */
public class FooterView extends LinearLayout {

    private ProgressBar progressBar;
    private TextView tv_message;
    private boolean loadFailed;
    private OnLoadMoreListener listener;

    public FooterView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12 dp times the display density, truncated: at density 2 this gives 24 px of padding and
        // a 12 px gap before the text.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tv_message = new TextView(context);
        tv_message.setTextColor(Color.GRAY);
        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams messageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        messageParams.leftMargin = padding / 2;
        addView(tv_message, messageParams);

        // 始终可点击，点击不会传到ListView的item点击
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadFailed) {
                    // Switching to loading before notifying clears the flag, so further taps do
                    // nothing until showLoadFailed is called again.
                    showLoading();
                    if (listener != null) {
                        listener.onLoadMore();
                    }
                }
            }
        });
        // A new footer starts in the loading state.
        showLoading();
    }

    public void showLoading() {
        loadFailed = false;
        progressBar.setVisibility(VISIBLE);
        tv_message.setText("正在加载...");
    }

    public void showLoadFailed() {
        loadFailed = true;
        progressBar.setVisibility(GONE);
        tv_message.setText("加载失败，点击重试");
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
