// Stand-in for the AMap 2D map SDK's AMap: only the members this app calls. Keeps the camera and
// activates the location source; draws nothing (the real map is rendered from AMap's servers), so
// markers, the my-location style and map clicks are accepted and ignored.
package com.amap.api.maps2d;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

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
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    // AMap's default camera: Beijing (Tian'anmen), zoom 10
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private OnCameraChangeListener cameraChangeListener;
    private LocationSource locationSource;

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
        // durationMs is not used here: the camera takes the new position at once, where AMap
        // animates the move over that many milliseconds.
        final CameraPosition position = update.position;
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
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker();
    }

    /**
     * Does nothing here; AMap's clear removes every overlay, such as markers, from the map.
     */
    public void clear() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /**
     * Turning it on activates the location source; the fixes it hands back would draw the blue dot,
     * which is not drawn here. Turning it off deactivates the source.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null)
            return;
        if (enabled)
            locationSource.activate(location -> { });
        else
            locationSource.deactivate();
    }

    void destroy() {
        setMyLocationEnabled(false);
        handler.removeCallbacksAndMessages(null);
        cameraChangeListener = null;
    }
}
