// Stand-in for RxPermissions 2 RxPermissionsFragment: a headless fragment that asks the system for
// permissions (API 23+) and hands the answer back. A platform fragment, so it works on any host
// activity.
package com.tbruyelle.rxpermissions2;

import android.annotation.TargetApi;
import android.app.Fragment;

public class RxPermissionsFragment extends Fragment {

    private static final int PERMISSIONS_REQUEST_CODE = 42;
    private Runnable pending;

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    /** Shows the system request; onAnswered runs once the user has answered. */
    @TargetApi(23)
    void request(String[] permissions, Runnable onAnswered) {
        // Only one callback waits at a time: a second request made before the answer replaces it.
        // The library keeps a subject for each permission.
        pending = onAnswered;
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_CODE && pending != null) {
            Runnable done = pending;
            pending = null;
            done.run();
        }
    }
}
