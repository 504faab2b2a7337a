/*
 * Fetches per-status order counts and points with a GET request that adds no parameters of its
 * own; the caller is identified only by the token header RequestFactory reads from App.
 */
package app.api;

import com.android.volley.Request;
import com.cyvitec.store.App;

import app.http.HttpRequest;
import app.http.HttpTask;
import app.http.RequestFactory;
import app.http.ResponseListener;

/**
 * 订单数量统计
 */
public class OrderCountApi {

    private static final String URL_COUNT_ORDER = "https://api.shop.example/v1/xsOrder/countOrder";

    /**
     * 各状态订单数与积分；data含 availableIntegral、integralToMoneyRatio、pendingPaymentCount、
     * pendingDeliveryCount、inDeliveryCount
     * @param token 登录令牌（调用方传App的令牌，RequestFactory已把它作为请求头token发送）
     */
    public void getOrderCount(String token, ResponseListener listener) {
        HttpRequest request = RequestFactory.createRequest(URL_COUNT_ORDER, Request.Method.GET);
        new HttpTask(App.getInstance()).sendRequest(request, listener, false);
    }
}
