// Stand-in for the AMap 2D map SDK's model.MarkerOptions: only the members this app calls.
package com.amap.api.maps2d.model;

public final class MarkerOptions {
    /**
     * The position is dropped here; AMap's MarkerOptions keeps it for the marker it places.
     */
    public MarkerOptions position(LatLng position) {
        return this;
    }
}
