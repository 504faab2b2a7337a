/*
 * Shows a QR code fetched from the server and redrawn every three minutes while the screen is
 * visible, and offers two buttons that open other installed apps. onResume starts a
 * java.util.Timer whose task only posts an empty message to handler. handleMessage then sends a
 * POST request and, on success, parses the JSON reply into a QRCode and draws it into iv_code as a
 * bitmap. onPause cancels the timer, so no new ticks arrive while the screen is hidden. onDestroy
 * clears any message still queued. The refresh button restarts the timer, which fetches at once.
 */
package com.cyvitec.store.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.http.HttpRequest;
import app.http.RequestFactory;
import app.http.ResponseListener;

import logging.ErrorLogger;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.lonn.core.utils.ToastUtils;
import com.cyvitec.store.R;
import com.cyvitec.store.base.BaseActivity;
import com.cyvitec.store.bean.QRCode;
import com.cyvitec.store.utils.ObjectMapperHelper;
import com.cyvitec.store.utils.QrCodeUtils;

import java.util.Timer;
import java.util.TimerTask;

public class VipCardActivity extends BaseActivity {

    @BindView(R.id.activity_vip_card_iv_back)
    ImageView v_back;
    @BindView(R.id.activity_vip_card_ib_refresh)
    ImageButton ib_refresh;

    @BindView(R.id.activity_vip_card_iv_code)
    ImageView iv_code;
    @BindView(R.id.activity_vip_card_ll_zfb)
    LinearLayout ll_zfb;//支付宝
    @BindView(R.id.activity_vip_card_ll_wx)
    LinearLayout ll_wx;//微信

    @BindView(R.id.activity_vip_card_rl_error)
    RelativeLayout rl_error;

    /**
     * 3 * 60 * 1000 = 180000 ms, used as the timer period. The first run has no delay.
     */
    private final long refreshInterval = 3 * 60 * 1000;//3分钟

    @Override
    protected final void initExtras(Bundle extras) {

    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_vip_card);
    }

    @Override
    protected final void initListeners() {

    }

    @Override
    protected final void initData() {

    }

    @Override
    protected final void initTitleBar() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarting the timer on every resume also fetches a fresh code at once, because the
        // initial delay is zero.
        startRefreshTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopRefreshTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A tick posted just before the timer was cancelled can still sit in the queue. Clearing
        // it keeps a request from starting after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.activity_vip_card_iv_back, R.id.activity_vip_card_ib_refresh, R.id.activity_vip_card_ll_zfb, R.id.activity_vip_card_ll_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_vip_card_iv_back:
                finish();
                break;
            case R.id.activity_vip_card_ll_wx:
                // QrCodeUtils.isWeixinInstalled decides the branch. If it returns false, only a
                // toast is shown and nothing is launched.
                if (!QrCodeUtils.isWeixinInstalled(this)) {
                    ToastUtils.show(this, "请安装微信客户端");
                } else {
                    Intent intent = new Intent();
                    // Explicit component plus ACTION_MAIN and CATEGORY_LAUNCHER opens that
                    // package's launcher screen directly.
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");

                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);

                    // NEW_TASK starts the other app in its own task rather than on top of this
                    // activity's task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                }
                break;
            case R.id.activity_vip_card_ll_zfb:
                Uri alipayUri = Uri.parse("alipays://platformapi/startApp");
                Intent alipayIntent = new Intent(Intent.ACTION_VIEW, alipayUri);
                // resolveActivity returns null when no installed activity handles the scheme, so
                // this serves as the install check before launching.
                boolean isInstalledAlipay = alipayIntent.resolveActivity(getPackageManager()) != null;

                if (!isInstalledAlipay) {
                    ToastUtils.show(this, "请安装支付宝客户端");
                } else {
                    Uri uri = Uri.parse("alipayqr://platformapi/startapp?appId=20000056");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    this.startActivity(intent);

                }
                break;
            case R.id.activity_vip_card_ib_refresh:
                // Restarting rather than sending a single message gives an immediate fetch and
                // also resets the 180000 ms cycle from now.
                startRefreshTimer();
                break;
        }
    }

    /**
     * Non-null only while a refresh cycle is scheduled. start and stop together keep at most one
     * timer alive.
     */
    private Timer timer;

    private void startRefreshTimer() {
        // Cancelling any earlier timer first keeps two schedules from posting ticks side by side.
        if (timer != null) {
            stopRefreshTimer();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the timer's own thread. Posting to handler moves the
                // network call and view updates onto the thread that owns the views.
                handler.sendEmptyMessage(0);
            }
        }, 0, refreshInterval);
    }

    private void stopRefreshTimer() {
        if (timer != null) {
            timer.cancel();
            // purge drops the cancelled task from the timer's queue before the reference is
            // released.
            timer.purge();
            timer = null;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread running this field initializer,
     * which is the thread that constructs the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The message content is never read. Every tick or refresh click triggers one fetch,
            // with the loading indicator shown until onFinish.
            showLoading();

            HttpRequest request = RequestFactory.createRequest("https://xsapi.shop.example/v1/xsuser/home/member/info", Method.POST);
            request.addParameter("qrType", 11);
            request(request, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // A success hides the error layout that an earlier failure may have left
                    // visible.
                    rl_error.setVisibility(View.GONE);

                    try {
                        QRCode qrCode = ObjectMapperHelper.getMapper().readValue(response, QRCode.class);
                        if (qrCode != null) {
                            // The bitmap is sized from iv_code's layout-param width and height, so
                            // the code matches the size declared for the view.
                            iv_code.setImageBitmap(QrCodeUtils.createQrCode(qrCode.getQrCode(),
                                    iv_code.getLayoutParams().width, iv_code.getLayoutParams().height));
                        }
                    } catch (Exception ex) {
                        // On a parse or drawing failure the exception is logged and iv_code keeps
                        // the image it already had.
                        ErrorLogger.log(ex);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    ToastUtils.show(VipCardActivity.this, error.getMessage());
                    // The error layout stays up until a later tick or refresh succeeds.
                    rl_error.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish() {
                    // Pairs with showLoading at the start of handleMessage.
                    hideLoading();
                }
            }, false);
        }
    };
}
