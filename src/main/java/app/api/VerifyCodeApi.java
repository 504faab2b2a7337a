/*
 * Asks the server to send an SMS verification code: phone and type go as form parameters in one
 * POST built by RequestFactory and sent via a new HttpTask, and the outcome is reported only
 * through the listener.
 */
package app.api;

import com.android.volley.Request;
import com.cyvitec.store.App;

import app.http.HttpRequest;
import app.http.HttpTask;
import app.http.RequestFactory;
import app.http.ResponseListener;

/**
 * 短信验证码
 */
public class VerifyCodeApi {

    private static final String URL_VERIFY_CODE = "https://api.shop.example/v1/xsuser/verifyCode";

    /**
     * 发送验证码
     * @param phone 手机号
     * @param type 用途，如 REGIST_CODE（注册）、PASSWORD_CODE（找回密码）
     */
    public void sendVerifyCode(String phone, String type, ResponseListener listener) {
        HttpRequest request = RequestFactory.createRequest(URL_VERIFY_CODE, Request.Method.POST);
        request.addParameter("phone", phone);
        request.addParameter("type", type);
        new HttpTask(App.getInstance()).sendRequest(request, listener, false);
    }
}
