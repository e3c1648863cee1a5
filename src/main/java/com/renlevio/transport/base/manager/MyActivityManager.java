/*
 * Keeps a process-wide record of live activities by registering itself as the Application's
 * lifecycle callbacks. Each created activity is appended to the list and removed on destroy, so
 * the end of the list is the newest one still alive. The resumed activity is set on resume and
 * cleared on pause or destroy. Both finish methods walk a copy of the list, so the list can change
 * while they loop.
 */
package com.renlevio.transport.base.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the live activities (oldest first) and the one in the resumed state. Call
 * {@link #init(Application)} once from the Application.
 */
public class MyActivityManager implements Application.ActivityLifecycleCallbacks {

    private static volatile MyActivityManager instance;

    private final List<Activity> activities = new ArrayList<>();
    private Activity resumedActivity;
    /**
     * Guards init so that a second call does not register the callbacks twice, which would add
     * each created activity to the list twice.
     */
    private boolean registered;

    private MyActivityManager() {
    }

    public static MyActivityManager getInstance() {
        if (instance == null) {
            synchronized (MyActivityManager.class) {
                if (instance == null) {
                    instance = new MyActivityManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        if (!registered) {
            registered = true;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * The most recently created live activity, or null.
     */
    public Activity getTopActivity() {
        // This is the newest activity not yet destroyed, which need not be the visible one. After
        // the newest is destroyed, the one created before it becomes top again.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * The activity between onResume and onPause, or null.
     */
    public Activity getResumedActivity() {
        return resumedActivity;
    }

    /**
     * Finishes every live activity of the class.
     */
    public void finishActivity(Class<?> clazz) {
        for (Activity activity : new ArrayList<>(activities)) {
            // Only an exact class match is finished, so a subclass of clazz is left alone.
            // Activities already finishing are skipped so that finish is not called on them again.
            if (activity.getClass() == clazz && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every live activity.
     */
    public void finishAllActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // It clears the field only when the activity being paused is the recorded one, so a pause
        // arriving after another activity has resumed does not wipe the current value.
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing the activity on destroy stops the list from holding destroyed activities and
        // from returning them as the top one.
        activities.remove(activity);
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }
}
