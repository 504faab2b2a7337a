/*
 * A Serializable store bean with id, code, name, image and address. The store code is the key that
 * StoreManager uses to drop duplicate stores.
 */
package com.cyvitec.store.bean;

import java.io.Serializable;

/**
 * 门店
 */
public class Store implements Serializable {

    /**
     * A fixed serialVersionUID keeps saved Store objects readable across compatible changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Store id, distinct from shopCode, which is the dedup key.
     */
    private String id;
    /**
     * 门店编码（StoreManager按它去重）
     */
    private String shopCode;
    /**
     * Name, image address and detail address are display strings, stored without checks.
     */
    private String shopName;
    private String shopImg;
    private String detailAddress;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopImg() {
        return shopImg;
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }
}
