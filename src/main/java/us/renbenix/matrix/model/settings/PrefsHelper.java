package us.renbenix.matrix.model.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import us.renbenix.matrix.R;

/**
 * The app's own settings: numbers by key, and the theme colour that the active report hands down
 * (the feed's counts are drawn in it).
 */
public class PrefsHelper {

    private static final String PREFS_NAME = "matrix_settings";
    private static final String KEY_THEME_COLOR = "theme_color";
    private static final PrefsHelper INSTANCE = new PrefsHelper();

    public static PrefsHelper getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 0 when the key was never set. */
    public long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0);
    }

    public void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /** The stored colour (such as "#ff6600"), else the app's theme colour. */
    public int getThemeColor(Context context) {
        String color = prefs(context).getString(KEY_THEME_COLOR, null);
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
        prefs(context).edit().putString(KEY_THEME_COLOR, color).apply();
    }
}
