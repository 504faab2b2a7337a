/*
 * Lets a user reset a forgotten password by phone number. A tap on the send label validates the
 * number and asks VerifyCodeApi to send a code. On success it starts a one-second Timer whose
 * ticks pass through countdownHandler to show a 60-second resend countdown. A tap on the reset
 * button validates the number, password and code, posts them in one request and closes the screen
 * on success. The bound views must be in place before onViewClicked runs, and onDestroy stops the
 * timer and drops any queued ticks.
 */
package com.cyvitec.store.activity;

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

public class PwdActivity extends BaseActivity {

    @Override
    protected void initExtras(Bundle extras) {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_pwd);
    }

    @Override
    protected void initData() {
        titleView.setTitle("忘记密码");
        titleView.setThemeColor(ResourceUtils.getColor(this, R.color.brown));
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initTitleBar() {

    }


    ///////////////////////////////////////////////////////////////////////////
    // view
    ///////////////////////////////////////////////////////////////////////////
    @BindView(R.id.activity_pwd_et_phone)
    EditText et_phone;
    @BindView(R.id.activity_pwd_tv_send)
    TextView tv_send;
    @BindView(R.id.activity_pwd_et_code)
    EditText et_code;
    @BindView(R.id.activity_pwd_et_pwd)
    EditText et_pwd;
    @BindView(R.id.activity_pwd_bt_reset)
    Button bt_reset;

    ///////////////////////////////////////////////////////////////////////////
    // value
    ///////////////////////////////////////////////////////////////////////////
    private String phone;
    /**
     * Overwritten from the inputs on every reset click and read only inside that same branch; the
     * send branch also rewrites phone.
     */
    private String password;
    private String code;
    /**
     * Holds only the most recently started countdown timer, which onDestroy cancels.
     */
    private Timer countdownTimer;

    /**
     * Built while the activity is constructed, so it runs on the main thread's looper and may
     * touch views. msg.what carries the seconds left, not a message type.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            // Any positive count keeps the label disabled and shows the number: what=42 gives the
            // resend text with (42). When what=0 arrives, the label is enabled again and the send
            // text comes back.
            if(msg.what > 0) {
                tv_send.setEnabled(false);
                tv_send.setText("重新发送(" + msg.what + ")");
            } else {
                tv_send.setEnabled(true);
                tv_send.setText("发送验证码");
            }
        }
    };

    ///////////////////////////////////////////////////////////////////////////
    // feature
    ///////////////////////////////////////////////////////////////////////////
    @OnClick({R.id.activity_pwd_tv_send, R.id.activity_pwd_bt_reset})
    public void onViewClicked(View view) {
        // Both clickable views share this handler, and the view id picks the branch.
        switch (view.getId()) {
            case R.id.activity_pwd_tv_send: {
                // Unlike the reset branch, this number is not trimmed, so surrounding spaces make
                // it fail the pattern check.
                phone = et_phone.getText().toString();
                boolean valid = true;
                // Empty input gets its own toast. Otherwise the pattern needs a 1 followed by
                // exactly ten digits: 13800000000 (11 digits) passes and 1380000000 fails.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(PwdActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    valid = false;
                } else if (!Pattern.matches("^1\\d{10}$", phone)) {
                    Toast.makeText(PwdActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    valid = false;
                }
                // Nothing is sent unless both checks pass.
                if (!valid)
                    break;

                // The loading indicator shown here is hidden again in the listener's onFinish.
                showLoading();
                new VerifyCodeApi().sendVerifyCode(phone, "PASSWORD_CODE", new ResponseListener() {
                    @Override
                    public void onSuccess(String result) {
                        ToastUtils.show(PwdActivity.this, "验证码已发送，请注意查收");
                        // Clears any earlier code and focuses the field so the new code can be
                        // typed at once.
                        et_code.setText("");
                        et_code.requestFocus();
                        // The task runs on the Timer's own thread, so it never touches views and
                        // only posts counts to countdownHandler.
                        final Timer timer = new Timer();
                        countdownTimer = timer;
                        timer.scheduleAtFixedRate(new TimerTask() {
                            // Starts at 60 with no delay and a 1000 ms period. It sends 60 at once
                            // and 0 after 60 s. On the tick at 61 s it sees -1 and cancels the
                            // timer, so 61 messages are sent in all.
                            int seconds = 60;

                            @Override
                            public void run() {
                                if(seconds >= 0) {
                                    countdownHandler.sendEmptyMessage(seconds);
                                    seconds--;
                                }
                                else
                                    timer.cancel();
                            }
                        }, 0, 1000);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Shows the Volley error's message text as the toast.
                        ToastUtils.show(PwdActivity.this, error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
                break;
            }
            case R.id.activity_pwd_bt_reset: {
                // All three inputs are trimmed, so a password made only of spaces counts as empty.
                phone = et_phone.getText().toString().trim();
                password = et_pwd.getText().toString().trim();
                code = et_code.getText().toString().trim();
                // Checks run in order and stop at the first failure, so only that toast is shown.
                boolean valid = true;
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(PwdActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    valid = false;
                } else if (!Pattern.matches("^1\\d{10}$", phone)) {
                    Toast.makeText(PwdActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    valid = false;
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(PwdActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    valid = false;
                } else if (password.length() < 6 || password.length() > 12) {
                    // After trimming, the length must be 6 to 12 inclusive: abc12 (5 characters)
                    // is rejected and abc123 (6) is accepted.
                    Toast.makeText(PwdActivity.this, "密码长度6-12位", Toast.LENGTH_SHORT).show();
                    valid = false;
                }else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(PwdActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    valid = false;
                }
                if (valid) {
                    // Sends the code, the phone number as userName and the new password in one
                    // POST to the find-password endpoint.
                    HttpRequest request = RequestFactory.createRequest("https://api.store.example/v1/xsuser/findPassword", Method.POST);
                    request.addParameter("code", code);
                    request.addParameter("userName", phone);
                    request.addParameter("password", password);
                    request(request, new ResponseListener() {
                        @Override
                        public void onSuccess(String result) {
                            // Closes the screen after the toast; any exception raised here is
                            // logged instead of propagating.
                            try {
                                ToastUtils.show(PwdActivity.this, "密码已重置");
                                finish();
                            } catch (Exception e) {
                                ErrorLogger.log(e);
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            ToastUtils.show(PwdActivity.this, error.getMessage());
                        }

                        @Override
                        public void onFinish() {
                        }
                    }, false);
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its thread stops. Then it removes queued tick messages so no
        // label update reaches the handler after destroy.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownHandler.removeCallbacksAndMessages(null);
    }
}
