// Stand-in for the AMap search SDK's AMapException: only the codes this app and the search stand-in use.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_UNKNOWN_ERROR = 1900;
}
