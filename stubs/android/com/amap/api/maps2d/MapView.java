// Stand-in for the AMap 2D map SDK's MapView: a plain FrameLayout holding one AMap (nothing is drawn).
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public class MapView extends FrameLayout {
    private static final String KEY_CAMERA = "com.amap.api.maps2d.camera";

    private AMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null)
            map = new AMap();
        return map;
    }

    /** Restores the camera saved by onSaveInstanceState, if the bundle has one. */
    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (camera != null)
            getMap().setCameraPosition(new CameraPosition(new LatLng(camera[0], camera[1]), (float) camera[2]));
    }

    /**
     * Empty here, as is onPause; AMap's MapView resumes and pauses its map drawing in these two
     * calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition p = getMap().getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[]{p.target.latitude, p.target.longitude, p.zoom});
    }

    /** Deactivates the location source and drops pending camera callbacks. */
    public void onDestroy() {
        if (map != null)
            map.destroy();
    }
}
