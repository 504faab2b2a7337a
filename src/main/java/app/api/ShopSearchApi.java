package app.api;

import com.android.volley.Request;
import com.cyvitec.store.App;

import app.http.HttpRequest;
import app.http.HttpTask;
import app.http.RequestFactory;
import app.http.ResponseListener;

/**
 * 按位置查找配送门店
 */
public class ShopSearchApi {

    private static final String URL_SHOP_BY_LOCATION = "https://api.shop.example/v1/xsShop/xsShop/queryShopByLocation";

    /**
     * 按经纬度查询门店；data为门店（Store）
     */
    public void queryShopByLocation(double longitude, double latitude, ResponseListener listener) {
        HttpRequest request = RequestFactory.createRequest(URL_SHOP_BY_LOCATION, Request.Method.GET);
        request.addParameter("longitude", longitude);
        request.addParameter("latitude", latitude);
        new HttpTask(App.getInstance()).sendRequest(request, listener, false);
    }
}
