/*
 * Stand-in for Umeng analytics' MobclickAgent: only the members this app calls. The served analytics 8.0.0 jar
 * needs Umeng's common SDK (com.umeng.commonsdk), which no registry here serves, so the analytics service is replaced:
 * it counts the events and pages in memory and writes them to the log instead of sending them.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static final Map<String, Integer> events = new HashMap<>();

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static synchronized void onEvent(Context context, String eventId) {
        Integer count = events.get(eventId);
        events.put(eventId, count == null ? 1 : count + 1);
        Log.d(TAG, "event " + eventId);
    }

    public static void reportError(Context context, String error) {
        Log.e(TAG, "error " + error);
    }
}
