package com.cmcm.orion.picks.internal.data;

import android.content.Context;

import com.cmcm.orion.adsdk.AdSdk;

/**
 * The stored Picks config of a publisher (prefs "picks_settings", key "config_" + id).
 */
public final class PicksStorage {

    private static final PicksStorage instance = new PicksStorage();
    private String config;

    public static PicksStorage getInstance() {
        return instance;
    }

    /** Reads the publisher's stored config and notes the time it was loaded. */
    public void loadConfig(String publisherId) {
        Context context = AdSdk.getContext();
        config = context.getSharedPreferences("picks_settings", Context.MODE_PRIVATE).getString("config_" + publisherId, null);
        PicksSettings.markSaved("config_last_save_time");
    }

    public String getConfig() {
        return config;
    }
}
