/*
 * Keeps a process-wide list of open activities in the order they came to the front, guarded by the
 * class lock; the last entry is the current activity. push, setTop and remove maintain the list,
 * and currentActivity reads it. exitApp and popTo take entries out under the lock but call
 * finish() outside it. Any remove() made while an activity finishes then finds that entry already
 * gone.
 */
package manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的Activity，最后一个为当前（最上层）的Activity
 */
public final class ActivityStack {

    private static final List<Activity> activities = new ArrayList<Activity>();

    private ActivityStack() {
    }

    /** 加入（已在其中时不重复加入） */
    public static synchronized void push(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** 移到最上层 */
    public static synchronized void setTop(Activity activity) {
        // Removes and then appends, so an activity that was not yet in the list is added as the
        // top as well.
        activities.remove(activity);
        activities.add(activity);
    }

    public static synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /** 当前Activity；没有时为null */
    public static synchronized Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** 关闭全部Activity，退出应用 */
    public static void exitApp() {
        List<Activity> all;
        synchronized (ActivityStack.class) {
            all = new ArrayList<Activity>(activities);
            activities.clear();
        }
        for (Activity activity : all) {
            activity.finish();
        }
    }

    /**
     * 关闭该类最上层一个实例之上的全部Activity；没有该类的实例时不关闭任何Activity
     */
    public static void popTo(Class<?> clazz) {
        List<Activity> above = new ArrayList<Activity>();
        synchronized (ActivityStack.class) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i);
                if (activity.getClass() == clazz) {
                    // For example, with the list [A, B, C, D], popTo(B.class) finishes C and D and
                    // leaves [A, B]. The match is on the exact class, so a subclass of clazz does
                    // not count.
                    above.addAll(activities.subList(i + 1, activities.size()));
                    break;
                }
            }
            activities.removeAll(above);
        }
        for (Activity activity : above) {
            activity.finish();
        }
    }
}
