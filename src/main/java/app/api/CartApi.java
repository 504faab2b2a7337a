/*
 * Adds single commodities to a shop's cart or rewrites its contents. Both calls build requests
 * through RequestFactory and send them with a new HttpTask; adding is an ordinary form POST, while
 * the update uses createPostRequest so its list parameter is marked for a JSON body.
 */
package app.api;

import com.android.volley.Request;
import com.cyvitec.store.App;

import app.http.HttpRequest;
import app.http.HttpTask;
import app.http.RequestFactory;
import app.http.ResponseListener;

import java.util.List;

/**
 * 购物车
 */
public class CartApi {

    private static final String URL_ADD = "https://api.shop.example/v1/xsOrder/shoppingcart/add";
    private static final String URL_UPDATE = "https://api.shop.example/v1/xsOrder/shoppingcart/update";

    /**
     * 加入购物车；data为 {"total": 购物车商品数}
     */
    public void addToCart(String shopId, String commodityId, ResponseListener listener) {
        HttpRequest request = RequestFactory.createRequest(URL_ADD, Request.Method.POST);
        request.addParameter("shopId", shopId);
        request.addParameter("commodityId", commodityId);
        new HttpTask(App.getInstance()).sendRequest(request, listener, false);
    }

    /**
     * 以JSON提交，重写门店购物车中的商品
     * @param commodities 每项为 {commodityId, quantity}，以commodityList提交
     */
    public void updateCartCommodities(String shopId, List commodities, ResponseListener listener) {
        // createPostRequest sets the signed flag to 1, which is what marks these parameters,
        // including the nested commodity list, for a JSON body rather than form fields.
        HttpRequest request = RequestFactory.createPostRequest(URL_UPDATE, Request.Method.POST);
        request.addParameter("shopId", shopId);
        request.addParameter("commodityList", commodities);
        new HttpTask(App.getInstance()).sendRequest(request, listener, false);
    }
}
