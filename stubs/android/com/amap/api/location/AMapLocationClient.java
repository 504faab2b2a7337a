// Stand-in for the AMap location SDK's AMapLocationClient: only the members this app calls.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Reports the position set by the system property {@code store.location}
 * ("latitude,longitude,province,city,district,place name"); without it, AMap's error 12.
 * One fix per {@link #startLocation()}, posted to the main looper.
 */
public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    /**
     * The context is ignored here; AMap's client uses it to reach the device's location services.
     */
    public AMapLocationClient(Context context) {
    }

    /** Ignored (see AMapLocationClientOption). */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Whatever the options, this sends one fix, whereas AMap's client by default keeps reporting
     * at an interval until stopLocation.
     */
    public void startLocation() {
        final AMapLocation location = locate(System.getProperty("store.location"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onLocationChanged(location);
            }
        });
    }

    /** Drops a fix not yet delivered. */
    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation locate(String setting) {
        AMapLocation location = new AMapLocation("lbs");
        String[] parts = setting == null ? new String[0] : setting.split(",", 6);
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) { // missing or not numbers: no position
            location.errorCode = AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION;
            location.errorInfo = "缺少定位权限";
            return location;
        }
        location.setTime(System.currentTimeMillis());
        location.province = parts.length > 2 ? parts[2].trim() : "";
        location.city = parts.length > 3 ? parts[3].trim() : "";
        location.district = parts.length > 4 ? parts[4].trim() : "";
        location.poiName = parts.length > 5 ? parts[5].trim() : "";
        return location;
    }
}
