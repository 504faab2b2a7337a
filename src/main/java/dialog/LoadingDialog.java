/*
 * A modal loading indicator: a centered spinner with an optional message line below it, on a
 * rounded panel inside a transparent window. show() walks the context chain to find the hosting
 * Activity and skips showing when that Activity is finishing. A late show() from an async callback
 * therefore does nothing instead of attaching to a closing screen.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：进度圈，下方可显示一行消息
 */
public class LoadingDialog extends Dialog {

    private TextView tv_message;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        // The panel is kept at least 100 dp wide, for example 300 px at density 3.0, even when it
        // shows only the spinner.
        root.setMinimumWidth((int) (100 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        root.setBackgroundDrawable(background);

        root.addView(new ProgressBar(context), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        tv_message = new TextView(context);
        tv_message.setTextColor(Color.WHITE);
        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_message.setVisibility(View.GONE);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = (int) (12 * density);
        root.addView(tv_message, messageParams);

        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside do not close the dialog. The back key still can, because setCancelable
        // is never called here.
        setCanceledOnTouchOutside(false);
    }

    /** 消息，为空时隐藏 */
    public void setMessage(String message) {
        tv_message.setText(message);
        // An empty or null message hides the line, leaving only the spinner.
        tv_message.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /** 所属Activity已关闭时不显示 */
    @Override
    public void show() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until it reaches an Activity or a context that is not a
        // wrapper. An Application context ends the loop without finding an Activity, and the
        // dialog is then shown as usual.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.show();
    }
}
