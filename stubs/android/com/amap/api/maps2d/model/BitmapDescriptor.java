// Stand-in for the AMap 2D map SDK's model.BitmapDescriptor: the drawable resource of a map icon.
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
