// Stand-in for the AMap 2D map SDK's model.MyLocationStyle: only the members this app calls (nothing is drawn, so ignored).
package com.amap.api.maps2d.model;

public class MyLocationStyle {
    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) { return this; }
    public MyLocationStyle strokeColor(int color) { return this; }
    public MyLocationStyle radiusFillColor(int color) { return this; }
    public MyLocationStyle strokeWidth(float width) { return this; }
}
