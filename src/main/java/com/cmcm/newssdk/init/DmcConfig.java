/*
 * Wraps the DmcSdk cloud-configuration singleton. The first getInstance call initialises the SDK
 * once, with a callback. After that, each typed getter or put method passes its group, key and
 * default straight to DmcSdk. A separate static flag records whether the feature is switched on.
 */
package com.cmcm.newssdk.init;

import android.content.Context;

import com.cmcm.dmc.sdk.DmcCallback;
import com.cmcm.dmc.sdk.DmcSdk;
import com.cmcm.newssdk.onews.flags.DebugLog;

import java.util.Map;

public class DmcConfig {

    private Context context;
    public static final String CLOUD_UPDATE_ACTION = "com.cmplay.activesdk.cloud_cfg.update";
    /**
     * Built lazily in getInstance; the Context from the first call is the one used to initialise
     * DmcSdk, and Context arguments on later calls are ignored.
     */
    private static DmcConfig instance;
    private static boolean enabled;

    private DmcConfig(Context context) {
        initDmc(context);
        this.context = context;
    }

    public static DmcConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (DmcConfig.class) {
                if (instance == null) {
                    instance = new DmcConfig(context);
                }
            }
        }
        return instance;
    }

    private void initDmc(Context context) {

        // The callback reports the environment as "test" when DebugLog.DEBUG is set and "prod"
        // otherwise, always answers enabled, mirrors the debug flag in isDebug and returns values
        // unchanged from adjustValue.
        DmcSdk.getInstance().init(context, 0, null, new DmcCallback() {
            @Override
            public String getEnvironment(String s) {
                return DebugLog.DEBUG ? "test" : "prod";
            }

            @Override
            public boolean isEnabled(boolean b) {
                return true;
            }

            @Override
            public boolean isDebug(boolean b) {
                return DebugLog.DEBUG;
            }

            @Override
            public int adjustValue(int i) {
                return i;
            }
        });
    }

    public double getDouble(String group, String key, double def) {
        return DmcSdk.getInstance().getDouble(group, key, def);
    }

    public int getInt(String group, String key, int def) {
        return DmcSdk.getInstance().getInt(group, key, def);
    }

    public long getLong(String group, String key, long def) {
        return DmcSdk.getInstance().getLong(group, key, def);
    }

    public String getString(String group, String key, String def) {
        return DmcSdk.getInstance().getString(group, key, def);
    }

    public void putString(String group, String filePath) {
        DmcSdk.getInstance().putString(group, filePath);
    }

    public void putMap(String contentType, Map<String, String> value) {
        DmcSdk.getInstance().putMap(contentType, value);
    }

    /**
     * Writes a static field, so the value is shared across the class rather than held per
     * instance.
     */
    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean getBoolean(String group, String key, boolean def) {
        return DmcSdk.getInstance().getBoolean(group, key, def);
    }


}
