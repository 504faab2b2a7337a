/*
 * Static helpers over a Context: resource lookups, network state, this app's package info,
 * external storage state, and whether the system download provider is enabled. The version helpers
 * share getPackageInfo and fall back to 0 or an empty string when the lookup fails.
 */
package com.lonn.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

/**
 * 资源、应用信息与设备状态
 */
public final class ResourceUtils {

    private static final String DOWNLOAD_MANAGER_PACKAGE = "com.android.providers.downloads";

    private ResourceUtils() {
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /** 是否有可用网络连接 */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // A missing service and no active network both count as offline; an active network must
        // also report itself connected.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 版本号（versionCode），取不到时为0 */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** 版本名（versionName），取不到时为"" */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** 上报异常时标识应用：包名_版本名 */
    public static String getAppTag(Context context) {
        // Joins the package name, an underscore and the version name; when the name is unavailable
        // the tag ends with the underscore.
        return context.getPackageName() + "_" + getVersionName(context);
    }

    /** 外部存储是否已挂载可写 */
    public static boolean hasExternalStorage() {
        // True only for storage mounted read-write; a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 系统下载管理程序是否可用（未被停用） */
    public static boolean isDownloadManagerEnabled(Context context) {
        try {
            int state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_MANAGER_PACKAGE);
            // Only the three disabled states count as off; the default and enabled states count as
            // usable.
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (IllegalArgumentException e) {
            // 没有该应用
            return false;
        }
    }

    /**
     * Looks up this app's own package; the not-found branch returns null, and the callers turn
     * that into their defaults.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
