/*
 * Stores the edit SDK's settings in one private SharedPreferences file through a process-wide
 * singleton: precision, effect key, effect-installed flag, and GPU vendor and renderer strings.
 * setContext must be called with the Application before any getter or setter, because each of them
 * opens the preferences through the stored context, which is null until then. Setters write with
 * apply, so later getters see the new value at once while the disk write finishes in the
 * background.
 */
package us.renbenix.edit.sdk.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Edit SDK preferences
 */
public class EditPreferences {
    public static final String KEY_PRECISION = "pref_key_precision_key";
    public static final String KEY_EFFECT = "pref_key_effect_key";
    public static final String KEY_EFFECT_INSTALLED = "pref_key_is_effect_installed_key";
    public static final String KEY_GPU_VENDOR = "pref_key_gpu_vendor_key";
    public static final String KEY_GPU_RENDERER = "pref_key_gpu_renderer_key";
    private static final String PREF_NAME = "pg_edit_sdk_pref";
    /**
     * Created eagerly when the class loads, so getInstance never returns null and all callers
     * share one context field.
     */
    private static final EditPreferences INSTANCE = new EditPreferences();
    /**
     * Null until setContext succeeds; passing null to setContext throws, because null fails the
     * instanceof check.
     */
    private Context context;

    private EditPreferences() {
    }

    public static EditPreferences getInstance() {
        return INSTANCE;
    }

    public void setPrecision(int precision) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putInt(KEY_PRECISION, precision);
        editor.apply();
    }

    public void setContext(Context context) {
        // Only an Application instance is accepted; an Activity or service context throws
        // IllegalArgumentException and leaves the previous context in place.
        if (!(context instanceof Application)) {
            throw new IllegalArgumentException("Require application context!");
        }
        this.context = context;
    }

    public void setEffectKey(String key) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putString(KEY_EFFECT, key);
        editor.apply();
    }

    public void setEffectInstalled(boolean installed) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putBoolean(KEY_EFFECT_INSTALLED, installed);
        editor.apply();
    }

    public String getEffectKey() {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Returns an empty string when no effect key is stored; the GPU vendor and renderer
        // getters fall back the same way.
        return pref.getString(KEY_EFFECT, "");
    }

    public void setGpuVendor(String gpuVendor) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putString(KEY_GPU_VENDOR, gpuVendor);
        editor.apply();
    }

    public int getPrecision() {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Falls back to 2 when no precision has been stored yet.
        return pref.getInt(KEY_PRECISION, 2);
    }

    public void setGpuRenderer(String gpuRenderer) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putString(KEY_GPU_RENDERER, gpuRenderer);
        editor.apply();
    }

    public boolean isEffectInstalled() {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean(KEY_EFFECT_INSTALLED, false);
    }

    public String getGpuVendor() {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString(KEY_GPU_VENDOR, "");
    }

    public String getGpuRenderer() {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return pref.getString(KEY_GPU_RENDERER, "");
    }
}
