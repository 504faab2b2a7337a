/*
 * Drives an Android app under Robolectric as a user and the system would, so tests can follow it
 * from screen to screen. AppDriver keeps its own back stack of activity controllers and runs the
 * main looper. After each step it pushes the activities the current one started and pops those
 * that finished, and it passes results back as it does so. Queries collect text from the visible
 * view trees of the top dialog, the popup and the current screen. Clicks, taps, drags and key
 * presses then act on what those queries find. Pending HTTP work is tracked and dropped through a
 * static Volley queue read from HttpTask by reflection.
 */
package com.cyvitec.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app in Robolectric as the system would: starts the launcher activity of the manifest, then starts the
 * activities the app asks for, finishes the ones it finishes and hands results back, while the main looper runs
 * (with the clock moving) so the stand-in backend's answers arrive.
 */
public final class AppDriver {

    /**
     * Activity controllers from bottom to top; the last one is the current screen.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Kept parallel to stack at the same index: the request code the activity was started with, or
     * -1 when no result is expected.
     */
    private final List<Integer> requestCodes = new ArrayList<>();
    /**
     * Intents that no activity of this app handles, in the order the app sent them.
     */
    private final List<Intent> external = new ArrayList<>();

    /** Starts the activity that the manifest names as launcher. */
    public Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Starts an activity as its opener in the app would. */
    public Activity start(Intent intent) {
        push(intent, -1);
        idle();
        return current();
    }

    /**
     * Finishes every activity, top first, as leaving the app does (the ones below are not resumed on the way). The
     * requests still under way are dropped first: a late answer would reach a listener of a finished screen.
     */
    public void close() {
        dropRequests();
        // Only the top activity is still resumed, so only it gets pause and stop; push stopped
        // each lower one when it was covered. finish() is called first so isFinishing() holds
        // during destroy.
        int top = stack.size() - 1;
        for (int i = top; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.remove(i);
            requestCodes.remove(i);
            controller.get().finish();
            if (i == top) {
                controller.pause().stop();
            }
            controller.destroy();
        }
    }

    /** The latest intent the app started for another app (no activity of this app answers it). */
    public Intent externalIntent() {
        // With no external intent recorded this reads index -1 and throws.
        return external.get(external.size() - 1);
    }

    /** Creates the services the app started, as the system would, and answers them. */
    public List<Service> runStartedServices() {
        List<Service> services = new ArrayList<>();
        Intent intent;
        // getNextStartedService consumes each intent it returns, so the loop ends once no start is
        // pending. This includes services started while an earlier one was being created.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                // Runs onCreate, then onStartCommand with flags 0 and start id 1.
                services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1).get());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        return services;
    }

    /**
     * Null once close() has emptied the stack.
     */
    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper for a moment of app time and follows the activities the app started or finished. */
    public void idle() {
        // Moves the looper clock by 50 ms, so posted and delayed messages due in that span run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Repeats until a pass neither starts nor finishes an activity. Each step can post new
        // work or start and finish further activities, as a result handler that finishes its own
        // screen does.
        boolean changed = true;
        while (changed) {
            changed = false;
            ShadowActivity.IntentForResult started = current() == null ? null
                    : shadowOf(current()).getNextStartedActivityForResult();
            if (started != null) {
                push(started.intent, started.requestCode);
                changed = true;
            }
            // Pops only the first finishing activity found from the top. The break is needed
            // because pop shifts the indices; any others are caught on the next pass.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    pop(i);
                    changed = true;
                    break;
                }
            }
            // Runs only what is already due, without moving the clock, so lifecycle callbacks
            // posted by the pop or push take effect before the next check.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Idles until the condition holds; fails after ten seconds. */
    public void waitFor(String what, BooleanSupplier condition) {
        // Measured on the wall clock, not the looper's. Each round advances app time by 50 ms and
        // sleeps 10 ms, so that Volley's worker threads can post their responses.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; screen: " + current() + " " + texts());
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A driver of a fresh app: the Volley queue that HttpTask keeps for the process is dropped (a test's own). */
    public AppDriver() {
        // The queue lives in a static field and outlives a single test. Clearing it here keeps
        // answers meant for an earlier driver from reaching this app.
        dropRequests();
    }

    /**
     * Stops HttpTask's Volley queue, so the requests not yet answered are never delivered (leaving the app), and
     * forgets it: HttpTask makes a new one on its next request.
     */
    private static void dropRequests() {
        try {
            // The field is static, so it is read with a null receiver.
            RequestQueue queue = (RequestQueue) requestQueue().get(null);
            if (queue != null) {
                // Stopping halts the queue's dispatcher threads first, then the filter that
                // accepts every request cancels all of them. Volley does not deliver a response
                // for a cancelled request.
                queue.stop();
                queue.cancelAll(request -> true);
                requestQueue().set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field requestQueue() throws ReflectiveOperationException {
        // Looked up by name on every call, so this test class needs no compile-time link to
        // HttpTask.
        Field queue = Class.forName("app.http.HttpTask").getDeclaredField("requestQueue");
        queue.setAccessible(true);
        return queue;
    }

    /** Idles until every request the app sent (its one Volley queue, HttpTask's) has been answered and handled. */
    public void waitForAnswers() {
        waitFor("the backend's answers", () -> {
            try {
                Object requests = requestQueue().get(null);
                if (requests == null) {
                    return true;
                }
                // mCurrentRequests is the set of requests that were added to the queue and have
                // not finished yet. A request leaves the set only after its response has been
                // delivered.
                Field current = requests.getClass().getDeclaredField("mCurrentRequests");
                current.setAccessible(true);
                java.util.Set<?> set = (java.util.Set<?>) current.get(requests);
                // Volley's own threads change this set while holding its lock, so it is read under
                // that same lock.
                synchronized (set) {
                    return set.isEmpty();
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T waitForActivity(Class<T> type) {
        // The wait ends only when current() is an instance of type, so the unchecked cast below
        // matches.
        waitFor(type.getSimpleName(), () -> type.isInstance(current()));
        return (T) current();
    }

    /** Idles until a visible view of the current screen (its dialog or popup included) shows the text. */
    public void waitForText(String text) {
        waitFor("text \"" + text + "\"", () -> texts().contains(text));
    }

    /** The texts of the visible text views of the dialog on top, the popup and the current screen. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            collect(root, texts);
        }
        return texts;
    }

    /** The texts of the visible text views inside the view (a page, a list row). */
    public List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** The text of the current screen's text view of that id, or "" while it is not visible. */
    public String text(int id) {
        TextView view = current().findViewById(id);
        // A view that is INVISIBLE or GONE gives "" rather than its stale text. A missing id is
        // not checked here.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /** The text of the latest toast (since the last click), or null. */
    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Idles until the newest toast (since the last click) says the text. */
    public void waitForToast(String text) {
        waitFor("toast \"" + text + "\"", () -> text.equals(toast()));
    }

    /** Clicks the visible view that shows the text (a row of a ListView through its list), as a tap on it does. */
    public void click(String text) {
        // Clears earlier toasts, so toast() and waitForToast report only what this click raises.
        ShadowToast.reset();
        View view = view(text);
        View target = view;
        // Climbs from the matched text view to its nearest clickable ancestor. It stops just below
        // an AdapterView, because a ListView row's handler is the list's item-click listener and
        // not a click listener on the row.
        while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof AdapterView)) {
            target = (View) target.getParent();
        }
        if (target.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            // The row's position comes from the list, and getItemIdAtPosition supplies the id that
            // OnItemClickListener expects.
            int position = list.getPositionForView(target);
            list.performItemClick(target, position, list.getItemIdAtPosition(position));
        } else {
            (target.isClickable() ? target : view).performClick();
        }
        idle();
    }

    /** Clicks the current screen's view of that id. */
    public void click(int id) {
        ShadowToast.reset();
        current().findViewById(id).performClick();
        idle();
    }

    /** Clicks the view of the id inside the view (a row). */
    public void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    /** Types the text into the current screen's view of that id. */
    public void type(int id, String text) {
        ((TextView) current().findViewById(id)).setText(text);
    }

    /** Taps the screen (a touch down and up) in the middle of the visible view that shows the text. */
    public void tap(String text) {
        tap(view(text));
    }

    /** Taps the screen (a touch down and up) in the middle of the view, for lists that act on touches. */
    public void tap(View view) {
        // A drag of 0 pixels sends a down, ten moves in place and an up, which lists that watch
        // raw touches treat as a tap.
        drag(view, 0);
        idle();
    }

    /** Drags a finger over the screen from the middle of the view by dy pixels (negative: up), as a swipe does. */
    public void drag(View view, int dy) {
        // Coordinates are taken in the window and dispatched to the root view, so the event
        // travels down through every parent as a real touch would.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 30 ms apart, each a tenth further along. With dy = -100 the finger goes to
            // y-10, y-20, up to y-100 by 300 ms, and the up follows at 330 ms at y-100.
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 30, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 330, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    /**
     * Pulls a SwipeRefreshLayout down to refresh: calls its listener as the end of the spinner's animation does
     * (view animations do not run here, so drag() shows the spinner but never ends it).
     */
    public void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // The spinner is set to refreshing before the listener is called, so the screen sees
            // the layout in the state it has when a real pull ends. mListener is read by
            // reflection because the layout offers no getter for it.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /**
     * Lets the scrolls that move on drawing (a ViewPager going to a tab) end: draws the screen while the clock moves,
     * as the display's frames do.
     */
    public void settle() {
        View decor = current().getWindow().getDecorView();
        // Bitmap.createBitmap rejects a width or height of 0, and the decor view may not be laid
        // out yet, hence the minimum of 1.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888));
        // Twenty frames of 50 ms each give one second of app time for the scrolls to end.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(canvas);
        }
        idle();
    }

    /** Presses the back key on the current screen: its key down and up, as the device sends them. */
    public void back() {
        current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** The visible text view that shows the text: of the dialog on top, the popup, then the current screen. */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(String text) {
        List<View> found = new ArrayList<>();
        for (View root : roots()) {
            find(root, text, found);
        }
        if (found.isEmpty()) {
            throw new AssertionError("no view shows \"" + text + "\": " + texts());
        }
        // The first match wins: the dialog before the popup before the screen, and within one root
        // the depth-first order of the tree.
        return (T) found.get(0);
    }

    /** The row of the current screen's list (a RecyclerView's or ListView's child) that shows the text. */
    public View row(String text) {
        return row(current().getWindow().getDecorView(), text);
    }

    /** The row of a list (a RecyclerView's or ListView's child) inside root that shows the text. */
    public View row(View root, String text) {
        List<View> found = new ArrayList<>();
        find(root, text, found);
        for (View view : found) {
            // Climbs from each match to the view whose parent is the list; that view is the row.
            // Matches that sit outside any list are passed over.
            for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
                if (v.getParent() instanceof RecyclerView || v.getParent() instanceof AdapterView) {
                    return v;
                }
            }
        }
        throw new AssertionError("no list row shows \"" + text + "\": " + texts(root));
    }

    /** The image view shows the image its Glide request loaded (not a placeholder). */
    public static boolean loaded(View image) {
        // A fresh target over the same image view reads the request Glide attached to it. The
        // image counts as loaded only when that request has completed, not while it runs and not
        // when it fails.
        Request request = new DrawableImageViewTarget((ImageView) image).getRequest();
        return request != null && request.isComplete();
    }

    /** The dialog on top, the popup window shown last and the current screen, those that show. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        // Only the latest dialog is checked. An older dialog that still shows under a dismissed
        // newer one is not searched.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            roots.add(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView());
        }
        if (current() != null) {
            roots.add(current().getWindow().getDecorView());
        }
        return roots;
    }

    private void push(Intent intent, int requestCode) {
        // Intents with no component, or whose component belongs to another package, are only
        // recorded. An implicit intent counts as external even if an activity of this app could
        // handle it.
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            external.add(intent);
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            int existing = indexOf(type);
            // singleTop applies only when the instance is already on top. The intent then goes to
            // its onNewIntent, and no new request code is recorded.
            if (existing >= 0 && existing == stack.size() - 1 && launchMode(type) == ActivityInfo.LAUNCH_SINGLE_TOP) {
                stack.get(existing).newIntent(intent);
                return;
            }
            // Example: with stack A, B, C and A started with FLAG_ACTIVITY_CLEAR_TOP, C and then B
            // are popped. B is resumed in between, and A is resumed before it receives the intent.
            if (existing >= 0 && (launchMode(type) == ActivityInfo.LAUNCH_SINGLE_TASK
                    || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
                // the system destroys the activities above without calling their finish()
                for (int i = stack.size() - 1; i > existing; i--) {
                    pop(i);
                }
                stack.get(existing).newIntent(intent);
                return;
            }
            // The covered activity is paused and stopped before the new one is set up, and setup()
            // then creates, starts and resumes the new one.
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            stack.add(Robolectric.buildActivity(type, intent).setup());
            requestCodes.add(requestCode);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void pop(int index) {
        ActivityController<? extends Activity> controller = stack.remove(index);
        int requestCode = requestCodes.remove(index);
        Activity finished = controller.get();
        // After the removal, an index equal to the new size means the popped activity was the top
        // one.
        boolean wasTop = index == stack.size();
        if (wasTop) {
            controller.pause().stop();
        }
        controller.destroy();
        // A new top that is itself finishing is not resumed, because the next pass of idle pops it
        // too. The result reaches the new top before restart and resume, and only when a request
        // code was given.
        if (wasTop && !stack.isEmpty() && !stack.get(stack.size() - 1).get().isFinishing()) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            if (requestCode >= 0) {
                shadowOf(top.get()).callOnActivityResult(requestCode, shadowOf(finished).getResultCode(),
                        shadowOf(finished).getResultIntent());
            }
            top.restart().resume();
        }
    }

    /** The topmost activity of the type (the one the system brings back), or -1. */
    private int indexOf(Class<?> type) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            // Matches the exact class, so an activity of a subclass is not counted.
            if (stack.get(i).get().getClass() == type) {
                return i;
            }
        }
        return -1;
    }

    private static int launchMode(Class<?> type) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new android.content.ComponentName(RuntimeEnvironment.getApplication(), type), 0)
                    .launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            // An activity the package manager does not know is treated as the standard launch
            // mode.
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    private static void collect(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE hides its whole subtree, so none of its children are
        // visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. Buttons and edit fields count too, since they are TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void find(View view, String text, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Matches the whole text exactly and not part of it; contentEquals compares styled text by
        // its characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }
}
