/*
 * Requests Android runtime permissions through RxPermissions and reports the outcome as a whole,
 * and offers a dialog that points the user to the app's settings after a denial.
 * requestPermissions gathers the denied results and calls the callback when the request stream
 * completes. The dialog can also close the activity or exit the app.
 */
package com.cyvitec.store.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import manager.ActivityStack;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: Activity 中申请权限
 *
 */


public final class PermissionUtils {
    /**
     * Storage, fine location and camera; PERMISSIONS_BASIC is the same set without camera.
     */
    public static final String[] PERMISSIONS_ALL = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};
    public static final String[] PERMISSIONS_BASIC = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    @SuppressLint("CheckResult")
    public static void requestPermissions(FragmentActivity activity, PermissionCallback callback, String... permissions) {
        // Filled by the per-permission handler and read only when the stream completes, so the
        // callback sees every result.
        List<Permission> deniedPermission = new ArrayList<>();

        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.setLogging(true);
        rxPermissions.requestEach(permissions)
                .subscribe(permission -> {
                    if (!permission.granted) {
                        deniedPermission.add(permission);
                    }
                }, throwable -> {
                }, () -> {
                    // A single denial sends the whole request to onPermissionsDenied with the
                    // denied list; only a request where every permission is granted calls
                    // onAllPermissionsGranted.
                    if(deniedPermission!=null && deniedPermission.size() != 0) {
                        callback.onPermissionsDenied(deniedPermission);
                    } else {
                        callback.onAllPermissionsGranted();
                    }
                });
    }

    public static void showPermissionDeniedDialog(Activity activity, Permission permission, boolean finishAPP) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage(
                        (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission.name)) ? "必需获取存储空间才能正常使用哦"
                                : "至少需要SD卡读写权限、定位权限才能正常使用哦"
                )
                .setPositiveButton("设置", (dialog, which) -> {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // Opens this app's own details page in system settings, where the user can
                    // grant the permission by hand.
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);

                    // With finishAPP, Settings closes the current activity and Cancel exits the
                    // whole app; without it, both buttons only dismiss the dialog.
                    if(finishAPP) {
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", (dialog, which)-> {
                    if(finishAPP) {
                        ActivityStack.exitApp();
                    }
                })
                .create()
                .show();
    }

    public interface PermissionCallback {
        void onAllPermissionsGranted();
        void onPermissionsDenied(List<Permission> deniedPermission);
    }
}
