/*
 * Keeps two boolean flags in the private "pg_sdk" shared preferences and writes them synchronously
 * with commit(). isSupport reads true until it is set otherwise. isChecked reads false until
 * setChecked, which can only set it to true.
 */
package us.renbenix.edit.sdk.core.prefs;

import android.content.Context;

public class SupportPrefs {

    public static final String PREFS_NAME = "pg_sdk";

    public static void setSupport(Context context, boolean isSupport) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("isSupport", isSupport).commit();
    }

    public static boolean isChecked(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("isChecked" , false);
    }

    public static void setChecked(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("isChecked" , true).commit();
    }

    public static boolean isSupport(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("isSupport" , true);
    }
}
