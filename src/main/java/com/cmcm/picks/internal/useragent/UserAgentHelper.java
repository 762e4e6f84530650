/*
 * Resolves a user-agent string once and caches it in a static field, reading it first from the
 * private preferences file market_config under the key uer_agent. getUserAgent never blocks. When
 * nothing is stored, it posts loadUserAgent through ThreadUtils and answers with the system
 * http.agent property for now. loadUserAgent asks UserAgentSource and saves the answer; if that
 * fails, it keeps http.agent in memory only.
 */
package com.cmcm.picks.internal.useragent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.cmcm.orion.adsdk.AdSdk;
import com.cmcm.picks.internal.UserAgentSource;
import com.cmcm.utils.ThreadUtils;

public class UserAgentHelper {

    private static String userAgent = null;
    private static SharedPreferences prefs;
    /**
     * Counts down from 2 each time getUserAgent posts a background load; at 0 no further loads are
     * posted.
     */
    private static int retryCount = 2;



    public static String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = getString("uer_agent", "");
            if (TextUtils.isEmpty(userAgent) && retryCount > 0) {
                retryCount--;
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        loadUserAgent();
                    }
                });
            }
        }
        return !TextUtils.isEmpty(userAgent) ? userAgent : System.getProperties().getProperty("http.agent");
    }


    public static void applyEditor(SharedPreferences.Editor editor) {
        // apply writes asynchronously but exists only from API level 9, so older devices fall back
        // to the synchronous commit.
        if (Build.VERSION.SDK_INT > 8) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public static void saveString(String key, String value) {
        ensurePrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        applyEditor(editor);
    }

    public static String getString(String key, String default_value) {
        ensurePrefs();
        return prefs.getString(key, default_value);
    }


    public static void loadUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            try {
                userAgent = getString("uer_agent", "");

                if (TextUtils.isEmpty(userAgent)) {
                    userAgent = UserAgentSource.getUserAgent(AdSdk.getContext());
                    saveString("uer_agent", userAgent);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            // This fallback is held only in memory, not saved, so later getUserAgent calls see a
            // non-empty value and post no more loads.
            if (TextUtils.isEmpty(userAgent)) {
                userAgent = System.getProperties().getProperty("http.agent");
            }
        }
    }

    private static void ensurePrefs() {
        // Opened lazily on the first read or write, so AdSdk must already hold a context by then.
        if (prefs == null) {
            prefs = AdSdk.getContext().getSharedPreferences("market_config", Context.MODE_PRIVATE);
        }
    }


}
