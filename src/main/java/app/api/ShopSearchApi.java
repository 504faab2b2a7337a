/*
 * Delegates to a fresh AddressShopApi, so both classes hit the same endpoint with the same
 * parameters.
 */
package app.api;

import app.http.ResponseListener;

/**
 * 按位置查找配送门店（同AddressShopApi）
 */
public class ShopSearchApi {

    /**
     * 按经纬度查询门店；data为门店（Store）
     */
    public void queryShopByLocation(double longitude, double latitude, ResponseListener listener) {
        new AddressShopApi().findShopByLocation(longitude, latitude, listener);
    }
}
