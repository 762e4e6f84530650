/*
 * Wraps one string map; getValues returns the live map for in-place edits.
 */
package com.cmcm.newssdk.onews.flags;

import java.util.HashMap;
import java.util.Map;

public class ParamsHolder {
    private Map<String, String> values = new HashMap<>();

    public Map<String, String> getValues() {
        return values;
    }
}
