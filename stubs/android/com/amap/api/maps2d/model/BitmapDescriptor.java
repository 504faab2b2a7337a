// Stand-in for the AMap 2D map SDK's model.BitmapDescriptor: a map icon (nothing is drawn, so it holds nothing).
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
