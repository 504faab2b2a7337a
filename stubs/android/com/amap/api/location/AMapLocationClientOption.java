// Stand-in for the AMap location SDK's AMapLocationClientOption: only the members this app calls.
package com.amap.api.location;

// Both settings are accepted and ignored: the stand-in client gives one fix per startLocation either way.
public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        return this;
    }
}
