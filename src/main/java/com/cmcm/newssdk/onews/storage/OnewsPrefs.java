/*
 * Keeps the SDK's key-value settings in one private SharedPreferences file, named after the host
 * package plus _onews_config, behind a lazily created singleton. Each put method opens an editor,
 * writes one key and saves it: with asynchronous apply on API 9 and above, or synchronous commit
 * below that. The getters return the caller's default when the key is absent. The interest-report
 * pair is built on these helpers.
 */
package com.cmcm.newssdk.onews.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class OnewsPrefs {
    /**
     * Created on the first getInstance call and reused afterwards, so a Context passed to later
     * calls is ignored.
     */
    private static OnewsPrefs instance = null;
    private String prefsName = null;
    private SharedPreferences prefs = null;

    private OnewsPrefs(Context context) {
        prefsName = new String(context.getPackageName() + "_onews_config");
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = context.getSharedPreferences(prefsName, 0);
    }

    public static OnewsPrefs getInstance(Context context) {
        if (instance == null) {
            // Storing the application context keeps the static instance from holding a
            // shorter-lived Context such as an Activity.
            instance = new OnewsPrefs(context.getApplicationContext());
        }
        return instance;
    }

    private SharedPreferences getPrefs() {
        return prefs;
    }

    public String getString2(String key, String def) {
        return getPrefs().getString(key, def);
    }

    public void putBoolean(String key, boolean value) {
        Editor edit = getPrefs().edit();
        edit.putBoolean(key, value);

        if (android.os.Build.VERSION.SDK_INT >= 9) {
            edit.apply();
        } else {
            edit.commit();
        }
    }

    public boolean getBoolean2(String key, boolean def) {
        return getPrefs().getBoolean(key, def);
    }

    public void putString(String key, String value) {
        Editor edit = getPrefs().edit();
        edit.putString(key, value);

        if (android.os.Build.VERSION.SDK_INT >= 9) {
            edit.apply();
        } else {
            edit.commit();
        }
    }

    public void putInt(String key, int value) {
        Editor edit = getPrefs().edit();
        edit.putInt(key, value);

        if (android.os.Build.VERSION.SDK_INT >= 9) {
            edit.apply();
        } else {
            edit.commit();
        }
    }

    public int getInt2(String key, int def) {
        return getPrefs().getInt(key, def);
    }
    /**
     * value is unboxed here, so passing null throws NullPointerException.
     */
    public void putLong(String key, Long value) {
        Editor edit = getPrefs().edit();
        edit.putLong(key, value);
        if (android.os.Build.VERSION.SDK_INT >= 9) {
            edit.apply();
        } else {
            edit.commit();
        }
    }
    public long getLong2(String key, long def) {
        return getPrefs().getLong(key, def);
    }


    /**
     * Defaults to false. enableInterestReport only ever sets it to true, and no method here clears
     * it.
     */
    private final static String KEY_INTEREST_REPORT = "onews_interest_report";
    public void enableInterestReport() {
        putBoolean(KEY_INTEREST_REPORT, true);
    }
    public boolean isInterestReport() {
        return getBoolean2(KEY_INTEREST_REPORT, false);
    }
}
