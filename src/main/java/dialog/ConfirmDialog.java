/*
 * Builds a confirm dialog in code: a rounded white panel with a title, a message, a thin divider
 * and a row of one or two equal-width buttons. Each button dismisses the dialog and then reports
 * its fixed result to the ConfirmCallback given at construction. setTitle, setContent,
 * setConfirmText and setThemeColor only change texts and color. A touch outside never closes the
 * dialog. The back key closes it unless canBack is 1, and closing it that way makes no callback.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lonn.core.utils.ConfirmCallback;

/**
 * 确认对话框：标题（为空时隐藏）、内容、按钮。
 * 类型1为“取消”+“确定”两个按钮，类型2只有“确定”。点击按钮后关闭对话框并回调：确定为true，取消为false。
 */
public class ConfirmDialog extends Dialog {

    /** 默认按钮颜色（主题色） */
    private static final int DEFAULT_THEME_COLOR = 0xFF8B5A2B;

    /**
     * The callback may be null, in which case the buttons only dismiss the dialog.
     */
    private final ConfirmCallback callback;
    private TextView tv_title;
    private TextView tv_message;
    private TextView tv_confirm;

    /** 类型1：确定+取消 */
    public ConfirmDialog(Context context, ConfirmCallback callback) {
        this(context, 1, callback, 0);
    }

    /**
     * @param type 1 = 确定+取消，2 = 只有确定
     * @param canBack 1 = 返回键不关闭对话框
     */
    public ConfirmDialog(Context context, int type, ConfirmCallback callback, int canBack) {
        super(context);
        this.callback = callback;
        // The window feature must be requested before setContentView, because requesting it after
        // content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        root.setBackgroundDrawable(background);

        tv_title = new TextView(context);
        tv_title.setTextColor(Color.BLACK);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tv_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setPadding(padding, padding, padding, 0);
        // The title stays hidden until setTitle or setContent supplies a non-empty one.
        tv_title.setVisibility(View.GONE);
        root.addView(tv_title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tv_message = new TextView(context);
        tv_message.setTextColor(Color.DKGRAY);
        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_message.setGravity(Gravity.CENTER);
        tv_message.setPadding(padding, padding, padding, padding);
        root.addView(tv_message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        // The cast binds before the division, so the density is truncated first. For example,
        // density 1.5 gives 1 / 2 = 0, which is raised to 1 px; density 3.0 gives 1 px; density
        // 4.0 gives 2 px.
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density / 2)));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        // Every type except 2, not only 1, gets the cancel button and its divider, placed to the
        // left of the confirm button.
        if (type != 2) {
            TextView tv_cancel = createButton(context, "取消", Color.GRAY, false);
            // Width 0 with weight 1 splits the row evenly between the buttons, while the divider
            // keeps its fixed width.
            buttons.addView(tv_cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            View buttonDivider = new View(context);
            buttonDivider.setBackgroundColor(Color.LTGRAY);
            buttons.addView(buttonDivider, new LinearLayout.LayoutParams(Math.max(1, (int) density / 2), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        tv_confirm = createButton(context, "确定", DEFAULT_THEME_COLOR, true);
        buttons.addView(tv_confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        setContentView(root);
        Window window = getWindow();
        // A transparent window background lets the rounded corners of root show through in place
        // of the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog takes 80% of the screen width; a 1080 px screen gives 864 px.
        window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        if (canBack == 1) {
            // With this set, the back key does nothing. Without it, back closes the dialog and no
            // callback is made.
            setCancelable(false);
        }
    }

    /**
     * Each button captures its own result: true for the confirm button and false for cancel.
     */
    private TextView createButton(Context context, String text, int color, final boolean result) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback runs with this
                // dialog already closing.
                dismiss();
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
        return button;
    }

    /** 标题，为空时隐藏 */
    public void setTitle(String title) {
        tv_title.setText(title);
        tv_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /** 内容，及不为空的标题（为空时保留setTitle设的标题，如更新对话框的“发现新版本”） */
    public void setContent(String title, String message) {
        // An empty or null title leaves the title that is already set.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // The message is always replaced, even when the new value is null or empty.
        tv_message.setText(message);
    }

    /** 确定按钮文字 */
    public void setConfirmText(String text) {
        tv_confirm.setText(text);
    }

    /** 确定按钮颜色 */
    public void setThemeColor(int color) {
        tv_confirm.setTextColor(color);
    }
}
