// Stand-in for the AMap 2D map SDK's CameraUpdate: a move of the camera's target and/or zoom.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public final class CameraUpdate {
    private final LatLng target; // null: keep the target
    private final float zoom;    // NaN: keep the zoom

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition from) {
        return new CameraPosition(target != null ? target : from.target, Float.isNaN(zoom) ? from.zoom : zoom,
                from.tilt, from.bearing);
    }
}
