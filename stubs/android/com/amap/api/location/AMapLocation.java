// Stand-in for the AMap location SDK's AMapLocation: only the members this app calls.
package com.amap.api.location;

import android.location.Location;

/** A fix: position (from android.location.Location), its address parts, or an AMap error code and text. */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    int errorCode = LOCATION_SUCCESS;
    String errorInfo = "success";
    String province = "";
    String city = "";
    String district = "";
    String poiName = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getPoiName() {
        return poiName;
    }
}
