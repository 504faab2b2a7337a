// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2) RxPermissions: only the members this
// app calls. requestEach asks the system for the permissions not yet granted, then emits one
// Permission per name (granted as the platform reports it) and completes.
package com.tbruyelle.rxpermissions2;

import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {

    static final String TAG = "RxPermissions";
    private final FragmentActivity activity;
    private boolean logging;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    /**
     * This asks ContextCompat.checkSelfPermission on every API level, unlike RxPermissions, whose
     * isGranted answers true below API 23 without checking.
     */
    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        missing.add(permission);
                    }
                }
                Runnable emitAll = new Runnable() {
                    @Override
                    public void run() {
                        for (String permission : permissions) {
                            Permission result = new Permission(permission, isGranted(permission));
                            if (logging) {
                                Log.d(TAG, result.toString());
                            }
                            emitter.onNext(result);
                        }
                        emitter.onComplete();
                    }
                };
                if (missing.isEmpty() || Build.VERSION.SDK_INT < 23) {
                    emitAll.run();
                } else {
                    if (logging) {
                        Log.d(TAG, "requesting " + missing);
                    }
                    getFragment().request(missing.toArray(new String[0]), emitAll);
                }
            }
        });
    }

    private RxPermissionsFragment getFragment() {
        FragmentManager manager = activity.getFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }
}
