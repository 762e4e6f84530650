// Stand-in for the DMC cloud-config SDK (com.cmcm.dmc.sdk, not served by any registry): a local
// key-value store. Values put under a group are read back by the getters; nothing is uploaded and no
// cloud values arrive, so the getters otherwise answer the caller's default.
package com.cmcm.dmc.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class DmcSdk {
    private static final DmcSdk INSTANCE = new DmcSdk();

    private final Map<String, Map<String, String>> groups = new HashMap<String, Map<String, String>>();

    public static DmcSdk getInstance() {
        return INSTANCE;
    }

    /** No cloud values arrive here, so the callback is never told of any. */
    public void init(Context context, int channel, String extra, DmcCallback callback) {
    }

    private synchronized String value(String group, String key) {
        Map<String, String> values = groups.get(group);
        return values == null ? null : values.get(key);
    }

    public int getInt(String group, String key, int def) {
        String v = value(group, key);
        return v == null ? def : Integer.parseInt(v);
    }

    public long getLong(String group, String key, long def) {
        String v = value(group, key);
        return v == null ? def : Long.parseLong(v);
    }

    public double getDouble(String group, String key, double def) {
        String v = value(group, key);
        return v == null ? def : Double.parseDouble(v);
    }

    public boolean getBoolean(String group, String key, boolean def) {
        String v = value(group, key);
        return v == null ? def : Boolean.parseBoolean(v);
    }

    public String getString(String group, String key, String def) {
        String v = value(group, key);
        return v == null ? def : v;
    }

    /** Keeps the latest value handed in for a key (the real SDK would upload it). */
    public synchronized void putString(String key, String value) {
        putMap(key, java.util.Collections.singletonMap(key, value));
    }

    public synchronized void putMap(String group, Map<String, String> values) {
        Map<String, String> current = groups.get(group);
        if (current == null) {
            current = new HashMap<String, String>();
            groups.put(group, current);
        }
        current.putAll(values);
    }
}
