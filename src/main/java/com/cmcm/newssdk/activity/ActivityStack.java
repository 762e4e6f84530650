/*
 * Keeps one process-wide list of open activities and guards every access by synchronizing on that
 * list. Each activity is added at most once and removed one at a time. finishAll finishes them
 * all, newest first, and then empties the list.
 */
package com.cmcm.newssdk.activity;

import android.app.Activity;

import com.cmcm.newssdk.onews.flags.DebugLog;

import java.util.ArrayList;

/**
 * @description 存储已打开Activity的栈
 */
public enum ActivityStack {
    INSTANCE;
    /**
     * activity stack
     */
    private ArrayList<Activity> activities = new ArrayList<Activity>();

    /**
     * finish所有的activities
     */
    public void finishAll() {
        synchronized (activities) {
            if (!activities.isEmpty()) {
                // Walks from the last added entry to the first, so the most recently opened
                // activity is finished first; null entries are skipped.
                for (int i = activities.size() - 1; i >= 0; i--) {
                    Activity a = activities.get(i);
                    if (a != null) {
                        a.finish();
                    }
                }
                activities.clear();
            }
        }
    }

    /**
     * add activity
     * 
     * @param a
     */
    public void addActivity(Activity a) {
        synchronized (activities) {
            // Duplicate adds are ignored, so a single remove call takes the activity out
            // completely.
            if (!activities.contains(a)) {
                activities.add(a);
            }
        }
    }

    /**
     * remove activity
     * 
     * @param a
     */
    public void removeActivity(Activity a) {
        synchronized (activities) {
            activities.remove(a);
            if (activities.size() == 0) {
                if (DebugLog.enabled) {
                    DebugLog.info("exit app");
                }
            }
        }
    }
}
