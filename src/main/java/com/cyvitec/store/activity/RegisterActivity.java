/*
 * Registration screen. The phone number is checked first, then a verification code is requested
 * for it, and sending is blocked by a 60-second countdown on the send label. Registration posts
 * the phone, code and password and, on success, hands the phone back to the caller and closes.
 * Views are injected by the matching binding class, and all three clickable views share
 * onViewClicked. The countdown ticks on a Timer thread but changes the label only through
 * sendHandler. onDestroy stops both the Timer and the handler.
 */
package com.cyvitec.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.VerifyCodeApi;

import app.http.HttpRequest;
import app.http.RequestFactory;
import app.http.ResponseListener;

import logging.ErrorLogger;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.lonn.core.utils.ResourceUtils;
import com.lonn.core.utils.ToastUtils;
import com.cyvitec.store.R;
import com.cyvitec.store.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.activity_register_et_phone)
    EditText et_phone;

    @BindView(R.id.activity_register_tv_send)
    TextView tv_send;

    @BindView(R.id.activity_register_et_code)
    EditText et_code;

    @BindView(R.id.activity_register_et_pwd)
    EditText et_pwd;

    @BindView(R.id.activity_register_bt_register)
    Button bt_register;

    @BindView(R.id.activity_register_tv_agreement)
    TextView tv_agreement;

    /**
     * Reassigned on each send or register click and read later inside the registration success
     * callback to fill the result intent.
     */
    String phone;
    private String code;
    private String password;

    @Override
    protected void initExtras(Bundle extras) {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void initData() {
        titleView.setTitle("注册");
        titleView.setThemeColor(ResourceUtils.getColor(this,R.color.brown));
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initTitleBar() {

    }

    @OnClick({R.id.activity_register_tv_send, R.id.activity_register_bt_register, R.id.activity_register_tv_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_register_tv_send:
                // A valid number is "1" followed by exactly ten digits: "13800000000" (11 digits)
                // passes, while "1380000000" (10 digits) or "23800000000" shows the format toast.
                phone = et_phone.getText().toString();
                // Only the first failed check shows a toast; any failure skips the request
                // entirely.
                boolean isOk = true;
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    isOk = false;
                } else if (!Pattern.matches("^1\\d{10}$", phone)) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    isOk = false;
                }
                if (isOk) {
                    showLoading();

                    // showLoading above is paired with hideLoading in onFinish, which runs for
                    // both success and error.
                    new VerifyCodeApi().sendVerifyCode(this.phone, "REGIST_CODE", new ResponseListener() {
                        @Override
                        public void onSuccess(String response) {
                            ToastUtils.show(RegisterActivity.this, "验证码已发送，请注意查收");
                            et_code.setText("");
                            et_code.requestFocus();
                            // count down 60 seconds on the send button before a new code can be requested
                            final Timer timer = new Timer();
                            // Kept in a field so onDestroy can stop a countdown that is still
                            // running when the screen closes.
                            countdownTimer = timer;
                            // With zero delay and a 1000 ms period, the task posts 60, 59, ... 0
                            // (61 messages over about 60 seconds), and on its next run finds time
                            // at -1 and cancels the timer.
                            timer.scheduleAtFixedRate(new TimerTask() {
                                // Each successful send creates a fresh task, so every countdown
                                // restarts from 60.
                                int time = 60;

                                @Override
                                public void run() {
                                    if (time >= 0) {
                                        // The task runs on the Timer's own thread, so it only
                                        // sends the remaining seconds as msg.what and leaves the
                                        // view update to sendHandler.
                                        sendHandler.sendEmptyMessage(time);
                                        time--;
                                    } else {
                                        timer.cancel();
                                    }
                                }
                            }, 0, 1000);
                        }

                        @Override
                        public void onError(VolleyError error) {
                            ToastUtils.show(RegisterActivity.this, error.getMessage());
                        }

                        @Override
                        public void onFinish() {
                            hideLoading();
                        }
                    });
                    break;
                }
                break;
            case R.id.activity_register_bt_register:
                // Unlike the send path, these inputs are trimmed, so surrounding spaces do not
                // count toward the password length.
                phone = et_phone.getText().toString().trim();
                code = et_code.getText().toString().trim();
                password = et_pwd.getText().toString().trim();

                // Checks run in order: phone empty, phone format, password empty, password length,
                // code empty. For example, a valid phone with password "abc12" (5 characters)
                // stops at the "6-12" length toast, and the code is never checked.
                boolean isValid = true;
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    isValid = false;
                } else if (!Pattern.matches("^1\\d{10}$", phone)) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    isValid = false;
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                    isValid = false;
                } else if (password.length() < 6 || password.length() > 12) {
                    Toast.makeText(this, "密码长度6-12位", Toast.LENGTH_SHORT).show();
                    isValid = false;
                } else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    isValid = false;
                }
                if (isValid) {
                    showLoading();
                    // The phone number is sent as the userName parameter alongside the code and
                    // password.
                    HttpRequest request = RequestFactory.createRequest("https://api.shop.example/v1/xsuser/regist", Method.POST);
                    request.addParameter("code", code);
                    request.addParameter("userName", phone);
                    request.addParameter("password", password);

                    request(request, new ResponseListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {

                                ToastUtils.show(RegisterActivity.this, "注册成功，请登录");

                                Intent intent = new Intent();
                                // The caller receives the registered phone under the "phone" extra
                                // together with result code 1.
                                intent.putExtra("phone", phone);

                                setResult(1, intent);
                                finish();
                            } catch (Exception e) {
                                ErrorLogger.log(e);
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            ToastUtils.show(RegisterActivity.this, error.getMessage());
                        }

                        @Override
                        public void onFinish() {
                            hideLoading();
                        }
                    },false);
                }
                break;
            case R.id.activity_register_tv_agreement:
                HtmlActivity.start(this, "http://static.shop.example/xs/agreement.html");
                break;
        }
    }

    private Timer countdownTimer;

    /**
     * Created as a field on the main thread, so handleMessage runs there and may touch tv_send.
     * While msg.what is above zero, the label shows the remaining seconds and is disabled; at 0 it
     * is re-enabled with the original text.
     */
    Handler sendHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what > 0) {
                tv_send.setEnabled(false);
                tv_send.setText("重新发送(" + msg.what + ")");
            } else {
                tv_send.setEnabled(true);
                tv_send.setText("发送验证码");
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countdownTimer stays null until a code has been sent successfully, hence the check.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Removes any ticks already queued by the timer so none of them update views after
        // destruction.
        sendHandler.removeCallbacksAndMessages(null);
    }
}
