/*
 * Requests one high-accuracy location from the AMap client. A new client is created for each call
 * and destroyed inside its own listener on the first result, whether that result succeeded or
 * failed. On success the result is copied into a Location bean, stored as the app's current
 * location and passed to the callback; otherwise the callback gets null.
 */
package location;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cyvitec.store.App;
import com.cyvitec.store.bean.Location;
import com.lonn.core.utils.ConfirmCallback;

/**
 * 单次定位：成功时把结果存入 App 并回调 Location，失败时回调 null。回调在主线程。
 */
public final class LocationHelper {

    private LocationHelper() {
    }

    public static void requestLocation(final ConfirmCallback<Location> callback) {
        final AMapLocationClient client = new AMapLocationClient(App.getInstance());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Once mode means the listener fires a single time, which is why the listener can destroy
        // the client.
        option.setOnceLocation(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // The client is destroyed before the result is examined, so every path releases
                // it, the error paths included.
                client.onDestroy();
                // Error code 0 means success. Any other code, or a null result, leads to the null
                // callback.
                if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                    if (aMapLocation != null)
                        Log.w("LocationHelper", "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
                    // The callback is invoked without a null check on both paths, so callers must
                    // pass a non-null callback.
                    callback.onResult(null);
                    return;
                }
                Location location = new Location();
                location.setLatitude(aMapLocation.getLatitude());
                location.setLongitude(aMapLocation.getLongitude());
                location.setCity(aMapLocation.getCity());
                location.setDistrict(aMapLocation.getDistrict());
                location.setPoiName(aMapLocation.getPoiName());
                App.getInstance().getBaseData().setLocation(location);
                callback.onResult(location);
            }
        });
        client.startLocation();
    }
}
