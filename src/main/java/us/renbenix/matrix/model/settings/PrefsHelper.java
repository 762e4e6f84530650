package us.renbenix.matrix.model.settings;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import us.renbenix.matrix.R;

/**
 * The app's own settings, kept in PreferenceUtils' store: numbers by key, and the theme colour
 * that the active report hands down (the feed's counts are drawn in it).
 */
public class PrefsHelper {

    private static final String KEY_THEME_COLOR = "theme_color";
    private static final PrefsHelper INSTANCE = new PrefsHelper();

    public static PrefsHelper getInstance() {
        return INSTANCE;
    }

    /** 0 when the key was never set. */
    public long getLong(Context context, String key) {
        return (Long) PreferenceUtils.get(context, key, 0L);
    }

    public void setLong(Context context, String key, long value) {
        PreferenceUtils.put(context, key, value);
    }

    /** The stored colour (such as "#ff6600"), else the app's theme colour. */
    public int getThemeColor(Context context) {
        String color = (String) PreferenceUtils.get(context, KEY_THEME_COLOR, null);
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                // not a colour: the theme colour stands
            }
        }
        return context.getResources().getColor(R.color.matrix_theme);
    }

    public void setThemeColor(Context context, String color) {
        PreferenceUtils.put(context, KEY_THEME_COLOR, color);
    }
}
