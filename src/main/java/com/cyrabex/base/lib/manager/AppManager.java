/*
 * Keeps one static list of live activities guarded by the class lock: register feeds it from
 * lifecycle callbacks, addActivity and removeActivity may also be called directly, and
 * finishAllActivity finishes every tracked activity and empties the list. Tracked activities stay
 * referenced until they are removed or the list is cleared.
 */
package com.cyrabex.base.lib.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so they can all be finished at once (e.g. on logout). Tracking starts
 * with {@link #register(Application)}, or activities add and remove themselves.
 */
public class AppManager {

    /**
     * Kept in insertion order and without duplicates, since addActivity checks contains first.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();
    private static Application registered;

    private AppManager() {
    }

    public static synchronized void register(Application application) {
        // The same Application again returns at once so its callbacks are not added twice; a
        // different one is registered too, and the earlier callbacks stay.
        if (registered == application) {
            return;
        }
        registered = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                removeActivity(activity);
            }

            // The remaining callbacks do nothing and exist only because the interface requires
            // them.
            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static synchronized void addActivity(Activity activity) {
        // Null is ignored, and so is an activity already tracked, so register and a manual add
        // together still keep one entry.
        if (activity != null && !ACTIVITIES.contains(activity)) {
            ACTIVITIES.add(activity);
        }
    }

    public static synchronized void removeActivity(Activity activity) {
        // Removing an activity that is not tracked, or null, leaves the list unchanged.
        ACTIVITIES.remove(activity);
    }

    public static synchronized void finishAllActivity() {
        // The loop runs over a copy, so it keeps going even if removeActivity runs on this thread
        // during a finish call; the class lock is reentrant, so that call would not block.
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            // Activities already finishing are skipped so finish is not called on them again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once, so later destroy callbacks find nothing left to remove.
        ACTIVITIES.clear();
    }
}
