// Stand-in for the AMap 2D map SDK's model.MarkerOptions: only the members this app calls.
package com.amap.api.maps2d.model;

public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
