/*
 * Holds the app's in-memory session state: the logged-in user, token, store id, the home delivery
 * label and the current location. Nothing here is persisted or checked, and each getter returns
 * null until its setter has run.
 */
package com.cyvitec.store.cache;

import com.cyvitec.store.bean.Location;
import com.cyvitec.store.bean.User;

/**
 * App的内存数据：登录用户（含默认地址）、令牌、门店、定位。只存内存，持久化由App负责。
 */
public class BaseData {

    /**
     * The user object also carries the default address, so a new user replaces it as well.
     */
    private User user;
    /**
     * The session token, null until login completes.
     */
    private String token;
    /**
     * Id of the store in use, which ToHtml passes on to the web page.
     */
    private String shopId;
    /**
     * 首页显示的收货位置
     */
    private String homeAddress;
    /**
     * The location is held only in memory, so it is lost when the process ends.
     */
    private Location location;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
