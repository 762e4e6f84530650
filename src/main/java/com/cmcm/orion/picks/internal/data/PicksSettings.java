package com.cmcm.orion.picks.internal.data;

import android.content.Context;

import com.cmcm.orion.adsdk.AdSdk;
import com.cmcm.picks.internal.useragent.UserAgentHelper;

/**
 * The Picks switches, the stored times of the Picks data (prefs "picks_settings"), and the user
 * agent requests send.
 */
public final class PicksSettings {

    /** Stored data older than this is loaded again. */
    static final long REFRESH_INTERVAL_MS = 60 * 60 * 1000L;

    public static boolean enabled = false;

    private PicksSettings() {
    }

    /** True when the time stored under the key is unset or older than the refresh interval. */
    public static boolean shouldRefresh(String key) {
        Context context = AdSdk.getContext();
        if (context == null) {
            return false;
        }
        long saved = context.getSharedPreferences("picks_settings", Context.MODE_PRIVATE).getLong(key, 0);
        return System.currentTimeMillis() - saved > REFRESH_INTERVAL_MS;
    }

    static void markSaved(String key) {
        AdSdk.getContext().getSharedPreferences("picks_settings", Context.MODE_PRIVATE).edit()
                .putLong(key, System.currentTimeMillis()).apply();
    }

    public static String getUserAgent() {
        return UserAgentHelper.getUserAgent();
    }
}
