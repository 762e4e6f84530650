package com.cmcm.newssdk.util;

import android.os.SystemClock;

/**
 * Measures how long a screen stays visible, in whole seconds: it runs from creation (or start)
 * and only while not paused. size() is the same stay time, as the list tracker reports it.
 */
public class ActivityTracker {
    private long accumulatedMs = 0;
    private long runningSince;
    private boolean running;

    public ActivityTracker() {
        start();
    }

    /** Starts over from zero. */
    public synchronized void start() {
        accumulatedMs = 0;
        runningSince = SystemClock.elapsedRealtime();
        running = true;
    }

    public synchronized void pause() {
        if (running) {
            accumulatedMs += SystemClock.elapsedRealtime() - runningSince;
            running = false;
        }
    }

    public synchronized void resume() {
        if (!running) {
            runningSince = SystemClock.elapsedRealtime();
            running = true;
        }
    }

    public void stop() {
        pause();
    }

    /** Back to zero; keeps running if it was. */
    public synchronized void reset() {
        accumulatedMs = 0;
        runningSince = SystemClock.elapsedRealtime();
    }

    /** Back to zero, stopped. */
    public synchronized void clear() {
        accumulatedMs = 0;
        running = false;
    }

    public synchronized int getStayTime() {
        long ms = accumulatedMs + (running ? SystemClock.elapsedRealtime() - runningSince : 0);
        return (int) (ms / 1000);
    }

    public int size() {
        return getStayTime();
    }
}
