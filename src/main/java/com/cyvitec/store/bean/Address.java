/*
 * A Serializable bean for one delivery address. It pairs the user-facing parts (POI title, door
 * number, full address, receiver, phone, tag, default flag) with region names and map coordinates.
 * It only stores values: no setter checks ranges, and no field depends on another.
 */
package com.cyvitec.store.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class Address implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized Address objects readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 地址id
     */
    private String id;
    /**
     * 地址所属门店id，为空时该地址没有可配送的门店
     */
    private String shopId;
    /**
     * 位置名称（地图上选的POI）
     */
    private String poiTitle;
    /**
     * 门牌号
     */
    private String address;
    /**
     * 完整地址
     */
    private String wholeAddress;
    /**
     * 收货人
     */
    private String receiveMan;
    /**
     * 收货人手机号
     */
    private String mobile;
    /**
     * 标签 1-公司 2-家 3-学校 4-其他
     */
    private int addressTag;
    /**
     * 1-默认地址
     */
    private int defaultStatus;
    /**
     * Region names are plain strings with no link to the coordinates, so each must be set on its
     * own.
     */
    private String provinceName;
    private String cityName;
    private String districtName;
    /**
     * The coordinates are primitive doubles, so an address whose position was never set reads 0.0,
     * not null.
     */
    private double latitude;
    private double longitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getPoiTitle() {
        return poiTitle;
    }

    public void setPoiTitle(String poiTitle) {
        this.poiTitle = poiTitle;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWholeAddress() {
        return wholeAddress;
    }

    public void setWholeAddress(String wholeAddress) {
        this.wholeAddress = wholeAddress;
    }

    public String getReceiveMan() {
        return receiveMan;
    }

    public void setReceiveMan(String receiveMan) {
        this.receiveMan = receiveMan;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getAddressTag() {
        return addressTag;
    }

    /**
     * Any int is stored as it is. Values outside 1 to 4 are not rejected here.
     */
    public void setAddressTag(int addressTag) {
        this.addressTag = addressTag;
    }

    public int getDefaultStatus() {
        return defaultStatus;
    }

    /**
     * Only 1 marks the default address, so the unset value 0 means the address is not the default.
     */
    public void setDefaultStatus(int defaultStatus) {
        this.defaultStatus = defaultStatus;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
