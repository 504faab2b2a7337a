/*
 * Holds one location fix (coordinates, city, district, nearby POI name) in memory only.
 */
package com.cyvitec.store.bean;

/**
 * 定位结果（只在内存中保存）
 */
public class Location {

    /**
     * Primitive doubles default to 0.0, so a Location that was never filled cannot be told apart
     * from a real point at 0,0.
     */
    private double latitude;
    private double longitude;
    /**
     * City and district are stored as given and stay null until set.
     */
    private String city;
    private String district;
    /**
     * 定位点附近的POI名称
     */
    private String poiName;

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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * The name of the POI near the fix, kept for display next to the position.
     */
    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }
}
