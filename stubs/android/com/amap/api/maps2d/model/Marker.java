// Stand-in for the AMap 2D map SDK's model.Marker: a marker the AMap stand-in keeps (nothing is drawn).
package com.amap.api.maps2d.model;

public final class Marker {
    private final LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
