/*
 * Lets the user pick Alipay or WeChat Pay for one order, start that payment, and then poll the
 * server for the order's paid status. Tapping pay fetches payment parameters for the chosen
 * channel. WeChat is launched directly, while Alipay runs PayTask on a worker thread and hands its
 * result string to PayResultHandler on the main thread. Status checks start from that handler or
 * from onNewIntent, and requestPayStatus opens PayForResultsActivity with the outcome. orderCode,
 * backType and retryCount are shared by all these paths, and backType decides whether closing
 * returns to MainActivity.
 */
package com.cyvitec.store.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.http.HttpRequest;
import app.http.RequestFactory;
import app.http.ResponseListener;

import com.tencent.mm.opensdk.modelpay.PayReq;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.lonn.core.utils.ResourceUtils;
import com.lonn.core.utils.ToastUtils;
import com.lonn.core.view.TitleView;
import com.cyvitec.store.R;
import com.cyvitec.store.base.BaseActivity;
import com.cyvitec.store.bean.PayResult;
import com.cyvitec.store.bean.WeChatBean;
import com.cyvitec.store.utils.ObjectMapperHelper;

import logging.ErrorLogger;

import java.lang.ref.WeakReference;

public class ModeOfPaymentActivity extends BaseActivity {
    @BindView(R.id.titleView)
    TitleView titleView;
    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;
    @BindView(R.id.iv_we_chat)
    ImageView ivWeChat;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    String orderCode;
    /**
     * This is false until the user taps the WeChat row, so Alipay is the channel used when pay is
     * tapped without a choice.
     */
    boolean payByWeChat;
    /**
     * This stays 0 when the extras carry no orderCode, because it is only read together with a
     * non-null code. With a code but no backType extra it becomes -1. Only the value 1 changes
     * what finish() does.
     */
    int backType;

    @Override
    protected void initExtras(Bundle extras) {
        final String code = extras.getString("orderCode");
        // TextUtils.equals against null is true only for a null code. Without a code, orderCode
        // stays null and onNewIntent skips status polling.
        if (!TextUtils.equals(code, null)) {
            orderCode = code;
            backType = extras.getInt("backType", -1);
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.mode_of_payment_activity);
    }

    @Override
    protected void initData() {
        titleView.setTitle("支付方式");
        titleView.setThemeColor(ResourceUtils.getColor(this, R.color.brown));
        titleView.showBackIcon();
    }

    @Override
    protected void initListeners() {
        // The listener is on the whole title view, so a tap anywhere on it closes the screen
        // through finish(), which also applies the backType rule.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModeOfPaymentActivity.this.finish();
            }
        });
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    public void finish() {
        // With backType 1 the main screen is started before this one closes. Any other value,
        // including the -1 default, just closes.
        if (backType == 1) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        super.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reaching this instance starts a fresh round of status checks. retryCount is
        // reset so the new round gets its full set of attempts. The intent's own extras are not
        // read.
        if (!TextUtils.equals(orderCode, null)) {
            retryCount = 0;
            requestPayStatus();
        }
    }

    /**
     * The attempt is counted first. With retryCount reset to 0 beforehand, onError retries while
     * the count is 1 or 2, giving at most three requests per round. The loading indicator is shown
     * on each attempt and hidden in onFinish. This method never resets the count, so every caller
     * does.
     */
    private void requestPayStatus() {
        retryCount++;
        showLoading();

        final String api = "https://api.shop.example/v1/xsOrder/pay/check/status";
        HttpRequest request = RequestFactory.createRequest(api, Method.GET);
        request.addParameter("orderCode", orderCode);

        request(request, new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Intent intent = new Intent(ModeOfPaymentActivity.this, PayForResultsActivity.class);
                // Only a body of exactly "true" opens the result page as paid; any other body
                // opens it as unpaid.
                boolean type = TextUtils.equals(result, "true");
                intent.putExtra("pageType", type);
                intent.putExtra("backType", backType);
                startActivity(intent);
            }

            @Override
            public void onError(VolleyError error) {
                if (retryCount < 3) {
                    requestPayStatus();
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        }, false);
    }

    /**
     * Holds the activity only through a weak reference, so a late Alipay result does not keep a
     * closed activity alive. Each branch checks for null because the activity may already be gone.
     */
    @SuppressLint("HandlerLeak")
    private final static class PayResultHandler extends Handler {
        WeakReference<ModeOfPaymentActivity> activityRef;

        PayResultHandler(ModeOfPaymentActivity activity) {
            super();
            activityRef = new WeakReference<ModeOfPaymentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ModeOfPaymentActivity activity = activityRef.get();
            // Only what == 1 is handled, which is the value the Alipay worker thread posts. Other
            // messages are ignored.
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Alipay result status codes
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Status "9000" goes straight to a server status check without showing the
                        // unpaid page.
                        if(activity != null) {
                            activity.retryCount = 0;
                            activity.requestPayStatus();
                        }
                    } else {
                        // Every other status first opens the result page as unpaid, and the
                        // branches below then decide what follows. Only "6001" shows a cancel
                        // toast instead of polling; every other status, known or not, also starts
                        // a fresh status check.
                        if (activity != null) {
                            Intent intent = new Intent(activity, PayForResultsActivity.class);
                            intent.putExtra("pageType", false);
                            intent.putExtra("backType", activity.backType);
                            activity.startActivity(intent);
                        }
                        if (TextUtils.equals(resultStatus, "8000")) {
                            if (activity != null) {
                                activity.retryCount = 0;
                                activity.requestPayStatus();
                            }
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            if (activity != null) {
                                ToastUtils.show(activity, "支付取消");
                            }
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            if (activity != null) {
                                activity.retryCount = 0;
                                activity.requestPayStatus();
                            }
                        } else if (TextUtils.equals(resultStatus, "5000")) {
                            if (activity != null) {
                                activity.retryCount = 0;
                                activity.requestPayStatus();
                            }
                        } else {
                            if (activity != null) {
                                activity.retryCount = 0;
                                activity.requestPayStatus();
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Created as a field initializer, so the no-argument Handler constructor binds it to the
     * thread constructing the activity. The Alipay worker thread posts its result here instead of
     * touching views itself.
     */
    final Handler payHandler = new PayResultHandler(this);

    /**
     * Counts the attempts made in the current status-check round.
     */
    int retryCount = 0;

    @OnClick({R.id.rl_alipay, R.id.rl_we_chat, R.id.tv_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_alipay:
                payByWeChat = false;
                ivAlipay.setImageDrawable(getResources().getDrawable(R.drawable.select_icon));
                ivWeChat.setImageDrawable(getResources().getDrawable(R.drawable.no_select_icon));
                break;
            case R.id.rl_we_chat:
                payByWeChat = true;
                ivAlipay.setImageDrawable(getResources().getDrawable(R.drawable.no_select_icon));
                ivWeChat.setImageDrawable(getResources().getDrawable(R.drawable.select_icon));
                break;
            case R.id.tv_pay:
                showLoading();

                // payByWeChat picks which server endpoint returns the payment parameters for this
                // orderCode.
                String api = payByWeChat ? "https://api.shop.example/v1/xsOrder/pay/wechat" : "https://api.shop.example/v1/xsOrder/pay/alipay";
                HttpRequest request = RequestFactory.createRequest(api, Method.GET);
                request.addParameter("orderCode", orderCode);
                request(request, new ResponseListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            if (payByWeChat) {  // 微信支付
                                // The response is parsed as WeChatBean and its fields are copied
                                // one for one into PayReq. The app id from the response is also
                                // used to register the API.
                                WeChatBean wx = ObjectMapperHelper.getMapper().readValue(result, WeChatBean.class);

                                IWXAPI iwxapi = WXAPIFactory.createWXAPI(ModeOfPaymentActivity.this, null);
                                iwxapi.registerApp(wx.getAppid());

                                // Payment is only sent when WeChat is installed and reports a
                                // supported API level at least this fixed threshold. Otherwise a
                                // toast asks the user to install it.
                                boolean supportWX = iwxapi.isWXAppInstalled() && iwxapi.getWXAppSupportAPI() >= 570425345;
                                if (supportWX) { // 微信已安装并支持支付
                                    PayReq req = new PayReq();
                                    req.appId = wx.getAppid();
                                    req.partnerId = wx.getPartnerid();
                                    req.prepayId = wx.getPrepayid();
                                    req.nonceStr = wx.getNoncestr();
                                    req.timeStamp = wx.getTimestamp();
                                    req.packageValue = wx.getPackage();
                                    req.sign = wx.getSign();

                                    iwxapi.sendReq(req);
                                } else {
                                    ToastUtils.show(ModeOfPaymentActivity.this, "请安装微信后再选择微信支付。");
                                }
                            } else {            // 支付宝支付
                                // For Alipay the whole response body is the order string given to
                                // PayTask.pay. That call blocks, so it runs on a new thread and
                                // returns its result through payHandler.
                                final String orderInfo = result;
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(ModeOfPaymentActivity.this);

                                        //开始支付
                                        String result = alipay.pay(orderInfo, true);

                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = result;
                                        payHandler.sendMessage(msg);
                                    }
                                };

                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }
                        } catch (Exception e) {
                            // A parse failure or any other exception in this path is only logged,
                            // with no message to the user.
                            ErrorLogger.log(e);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        ToastUtils.show(ModeOfPaymentActivity.this, error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                }, false);
                break;
        }
    }
}
