// Stand-in for the AMap 2D map SDK's UiSettings: only the members this app calls (nothing is drawn, so ignored).
package com.amap.api.maps2d;

public class UiSettings {
    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
