package us.renbenix.admobvista.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Timing statistics utility.
 *
 */
public final class ElapsedTimer {

    /**
     * Save key string to Map.
     */
    private static Map<String, Long> mTempValues = new HashMap<String, Long>();

    /**
     * Record start time.
     * 
     * @param key save the record key string
     */
    public static void recordStart(String key) {

        // A repeated start for a pending key keeps the first timestamp.
        if (!mTempValues.containsKey(key)) {
            mTempValues.put(key, System.currentTimeMillis());
        }
    }

    /**
     * Get elapsed time.
     * 
     * @param key used to find time of start
     * @return time Duration
     */
    public static long elapsedSince(String key) {
        Long start = mTempValues.get(key);
        long duration = -1;
        // Returns -1 for an unknown key. The entry is removed, so a second call for the same key
        // also returns -1.
        if (start != null) {
            duration = System.currentTimeMillis() - start;
            mTempValues.remove(key);
        }
        return duration;
    }

}
