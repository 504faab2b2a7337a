/*
 * Holds the user data passed to the web page, set once through the constructor and exposed only
 * through getters, which is how Jackson finds the JSON properties. No setters exist, so a change
 * means building a new instance.
 */
package com.cyvitec.store.bean;

/**
 * 交给网页（JsInterface.getUser，由Jackson写成JSON）的用户信息。经纬度原样保存（未定位时为null）。
 */
public class ToHtml {

    private String token;
    private String shopId;
    private String homeAddress;
    private String userName;
    /**
     * The coordinates are typed Object so they can stay null and be written as JSON null, where a
     * primitive double would give 0.0.
     */
    private Object latitude;
    private Object longitude;

    /**
     * Every value is taken as given, and none is checked or copied.
     */
    public ToHtml(String token, String shopId, String homeAddress, String userName, Object latitude, Object longitude) {
        this.token = token;
        this.shopId = shopId;
        this.homeAddress = homeAddress;
        this.userName = userName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getToken() {
        return token;
    }

    public String getShopId() {
        return shopId;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public String getUserName() {
        return userName;
    }

    public Object getLatitude() {
        return latitude;
    }

    public Object getLongitude() {
        return longitude;
    }
}
