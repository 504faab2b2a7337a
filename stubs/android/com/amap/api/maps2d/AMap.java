// Stand-in for the AMap 2D map SDK's AMap: only the members this app calls. Keeps the camera, the markers
// and the my-location state; draws nothing (the real map is rendered from AMap's servers).
package com.amap.api.maps2d;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    // AMap's default camera: Beijing (Tian'anmen), zoom 10
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private MyLocationStyle myLocationStyle;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private Location myLocation;
    private final LocationSource.OnLocationChangedListener myLocationListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                }
            };

    AMap() {
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    void setCameraPosition(CameraPosition position) {
        cameraPosition = position;
    }

    /** Moves the camera at once; the listener hears onCameraChange then onCameraChangeFinish on the main looper. */
    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        final CameraPosition position = update.apply(cameraPosition);
        cameraPosition = position;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                    cameraChangeListener.onCameraChangeFinish(position);
                }
                if (callback != null)
                    callback.onFinish();
            }
        });
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        return marker;
    }


    /** Removes every marker. */
    public void clear() {
        markers.clear();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && locationSource != null)
            locationSource.deactivate();
        locationSource = source;
        if (myLocationEnabled && source != null)
            source.activate(myLocationListener);
    }

    /** Turning it on activates the location source with a listener that keeps its fixes (see getMyLocation). */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled)
            return;
        myLocationEnabled = enabled;
        if (locationSource == null)
            return;
        if (enabled)
            locationSource.activate(myLocationListener);
        else
            locationSource.deactivate();
    }


    public Location getMyLocation() {
        return myLocation;
    }

    void destroy() {
        setMyLocationEnabled(false);
        handler.removeCallbacksAndMessages(null);
        cameraChangeListener = null;
        mapClickListener = null;
    }
}
