package com.cmcm.newssdk.ui;

import android.os.SystemClock;

/**
 * Runs {@link #onUpdate()} at most once per interval; a forced update always runs, so the last
 * state is never dropped.
 */
public abstract class ThrottledUpdater {

    private final long intervalMs;
    private long lastUpdate = -1;

    public ThrottledUpdater(int intervalMs) {
        this.intervalMs = intervalMs;
    }

    public void update(boolean force) {
        long now = SystemClock.uptimeMillis();
        if (force || lastUpdate < 0 || now - lastUpdate >= intervalMs) {
            lastUpdate = now;
            onUpdate();
        }
    }

    protected abstract void onUpdate();
}
