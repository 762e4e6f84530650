package com.cmcm.newssdk.onews.storage;

import android.content.SharedPreferences;

/**
 * Writes a preferences edit to disk in the background.
 */
public class PrefsCommitter {
    public static void commit(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
