/*
 * Exchanges the current session for a token with a POST that has no parameters; it still goes
 * through RequestFactory, so any token App already holds is sent as the token header.
 */
package app.api;

import com.android.volley.Request;
import com.cyvitec.store.App;

import app.http.HttpRequest;
import app.http.HttpTask;
import app.http.RequestFactory;
import app.http.ResponseListener;

/**
 * 登录认证
 */
public class AuthApi {

    private static final String URL_TOKEN = "https://api.shop.example/v1/xsuser/token";

    /**
     * 自动登录，换取令牌；成功时data为 {"token": "..."}
     */
    public void authenticate(ResponseListener listener) {
        HttpRequest request = RequestFactory.createRequest(URL_TOKEN, Request.Method.POST);
        new HttpTask(App.getInstance()).sendRequest(request, listener, false);
    }
}
