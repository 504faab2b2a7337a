/*
 * Stand-in for Umeng analytics' MobclickAgent: only the members this app calls. The served analytics 8.0.0 jar
 * needs Umeng's common SDK (com.umeng.commonsdk), which no registry here serves, so the analytics service is replaced:
 * it writes the events and pages to the log instead of sending them.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void reportError(Context context, String error) {
        Log.e(TAG, "error " + error);
    }
}
