/*
 * Stores a handful of editor settings in one private SharedPreferences file: the selected effect
 * key, a menu mode and several on/off flags. Every method fetches the file through getPrefs and
 * then either reads one value with a fixed default or writes one value with a synchronous commit.
 * That commit's boolean result reports whether the write reached storage, and the class caches
 * nothing between calls.
 */
package us.renbenix.edit.sdk.base;

import android.content.Context;
import android.content.SharedPreferences;

public class EffectPrefs {
    private static final String prefsFileName = "edit_effect_info";
    private static final String selectedEffectKey = "selected_effect";
    private static final String backTipKey = "is_show_back_tip";
    private static final String galleryPositionKey = "gallery_show_position";
    private static final String showHslKey = "is_show_hsl";
    private static final String checkedHslKey = "is_checked_hsl";
    private static final String highForThinFaceKey = "is_use_high_for_thin_face";
    private static final String checkedThinFaceKey = "is_checked_thin_face";
    private static final String menuModeKey = "menu_mode";
    /**
     * Menu mode values. getMenuMode falls back to menuModeAdvanced (2) when nothing is saved, and
     * setMenuMode stores any int it is given without checking it against these two.
     */
    public static int menuModeBasic = 1;
    public static int menuModeAdvanced = 2;

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
    }

    public static boolean setMenuMode(Context context ,int menuMode) {
        return getPrefs(context).edit().putInt(menuModeKey, menuMode).commit();
    }

    /**
     * Takes the effect key first and the context second, unlike the other methods here; reading
     * before any write yields the empty default.
     */
    public static boolean setSelectedEffect(String effectKey,Context context) {
        return getPrefs(context).edit().putString(selectedEffectKey, effectKey).commit();
    }

    public static String getSelectedEffect(Context context) {
        return getPrefs(context).getString(selectedEffectKey, "");
    }

    public static boolean isShowBackTip(Context context) {
        return getPrefs(context).getBoolean(backTipKey, true);
    }

    /**
     * Each flag setter writes one fixed value: dismissBackTip, hideHsl and disableHighForThinFace
     * store only false, while setCheckedHsl and setCheckedThinFace store only true. This class has
     * no call that flips any of them back.
     */
    public static boolean dismissBackTip(Context context) {
        return getPrefs(context).edit().putBoolean(backTipKey, false).commit();
    }

    public static boolean isShowHsl(Context context) {
        return getPrefs(context).getBoolean(showHslKey, true);
    }

    public static boolean hideHsl(Context context) {
        return getPrefs(context).edit().putBoolean(showHslKey, false).commit();
    }

    public static boolean isCheckedHsl(Context context) {
        return getPrefs(context).getBoolean(checkedHslKey, false);
    }

    public static boolean setCheckedHsl(Context context) {
        return getPrefs(context).edit().putBoolean(checkedHslKey, true).commit();
    }

    public static boolean isUseHighForThinFace(Context context) {
        return getPrefs(context).getBoolean(highForThinFaceKey, true);
    }

    public static boolean disableHighForThinFace(Context context) {
        return getPrefs(context).edit().putBoolean(highForThinFaceKey, false).commit();
    }

    public static boolean isCheckedThinFace(Context context) {
        return getPrefs(context).getBoolean(checkedThinFaceKey, false);
    }

    public static boolean setCheckedThinFace(Context context) {
        return getPrefs(context).edit().putBoolean(checkedThinFaceKey, true).commit();
    }

    public static int getMenuMode(Context context) {
        return getPrefs(context).getInt(menuModeKey,menuModeAdvanced);
    }
}
