/*
 * Wraps the receive-address endpoints: listing, deleting, setting a default and looking up the
 * address tied to a shop. Each method builds its request through RequestFactory, so the token
 * header and any server override are applied, then fills in parameters and hands it to a fresh
 * HttpTask bound to the App instance. The reply reaches only the caller's ResponseListener, and no
 * state is kept between calls.
 */
package app.api;

import com.android.volley.Request;
import com.cyvitec.store.App;

import app.http.HttpRequest;
import app.http.HttpTask;
import app.http.RequestFactory;
import app.http.ResponseListener;

import com.cyvitec.store.bean.Address;

/**
 * 收货地址
 */
public class AddressApi {

    private static final String URL_LIST = "https://api.shop.example/v1/xsuser/receiveAddress/list";
    private static final String URL_DELETE = "https://api.shop.example/v1/xsuser/receiveAddress/delete";
    private static final String URL_SET_DEFAULT = "https://api.shop.example/v1/xsuser/receiveAddress/setDefault";
    private static final String URL_SHOP_ADDRESS = "https://api.shop.example/v1/xsShop/xsShop/queryShopAddress";

    /** 收货地址列表 */
    public void fetchAddressList(ResponseListener listener) {
        HttpRequest request = RequestFactory.createRequest(URL_LIST, Request.Method.GET);
        new HttpTask(App.getInstance()).sendRequest(request, listener, false);
    }

    /** 删除收货地址 */
    public void deleteAddress(Address address, ResponseListener listener) {
        HttpRequest request = RequestFactory.createRequest(URL_DELETE, Request.Method.POST);
        // Only the address id is sent; a null address throws here before any request is made.
        request.addParameter("id", address.getId());
        new HttpTask(App.getInstance()).sendRequest(request, listener, false);
    }

    /** 设为默认收货地址 */
    public void setDefaultAddress(Address address, ResponseListener listener) {
        HttpRequest request = RequestFactory.createRequest(URL_SET_DEFAULT, Request.Method.POST);
        request.addParameter("id", address.getId());
        new HttpTask(App.getInstance()).sendRequest(request, listener, false);
    }

    /**
     * 门店对应的收货地址；data为 {"addressInfo": {...}, "isInDistributionScope": 0|1}，配送范围按App的当前位置判断
     */
    public void queryAddressByShopId(String shopId, ResponseListener listener) {
        HttpRequest request = RequestFactory.createRequest(URL_SHOP_ADDRESS, Request.Method.GET);
        request.addParameter("shopId", shopId);
        // Coordinates are added only when App holds a location, so without one the request carries
        // shopId alone.
        if (App.getInstance().hasLocation()) {
            request.addParameter("longitude", App.getInstance().getBaseData().getLocation().getLongitude());
            request.addParameter("latitude", App.getInstance().getBaseData().getLocation().getLatitude());
        }
        new HttpTask(App.getInstance()).sendRequest(request, listener, false);
    }
}
