/*
 * Cancels an order or confirms its receipt. Both public methods share send, which posts orderId
 * and shopId as form parameters to the given endpoint through a new HttpTask; only the endpoint
 * differs between them.
 */
package app.api;

import com.android.volley.Request;
import com.cyvitec.store.App;

import app.http.HttpRequest;
import app.http.HttpTask;
import app.http.RequestFactory;
import app.http.ResponseListener;

/**
 * 订单操作
 */
public class OrderActionApi {

    private static final String URL_CANCEL = "https://api.shop.example/v1/xsOrder/cancelOrder";
    private static final String URL_CONFIRM_RECEIPT = "https://api.shop.example/v1/xsOrder/confirmReceipt";

    /** 取消订单 */
    public void cancelOrder(String orderId, String shopId, ResponseListener listener) {
        send(URL_CANCEL, orderId, shopId, listener);
    }

    /** 确认收货 */
    public void confirmReceipt(String orderId, String shopId, ResponseListener listener) {
        send(URL_CONFIRM_RECEIPT, orderId, shopId, listener);
    }

    /**
     * Common to both actions: another order action taking the same two parameters needs only a new
     * endpoint constant and a one-line wrapper.
     */
    private void send(String url, String orderId, String shopId, ResponseListener listener) {
        HttpRequest request = RequestFactory.createRequest(url, Request.Method.POST);
        request.addParameter("orderId", orderId);
        request.addParameter("shopId", shopId);
        new HttpTask(App.getInstance()).sendRequest(request, listener, false);
    }
}
