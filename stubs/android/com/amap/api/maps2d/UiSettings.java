// Stand-in for the AMap 2D map SDK's UiSettings: only the members this app calls (state only, nothing drawn).
package com.amap.api.maps2d;

public class UiSettings {
    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

}
