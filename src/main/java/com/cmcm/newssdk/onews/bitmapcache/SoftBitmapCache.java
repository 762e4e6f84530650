/*
 * A synchronized map from ids to soft references of bitmaps, shared by every instance because the
 * map is static. The garbage collector may clear entries under memory pressure.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

class SoftBitmapCache {
    private static final HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

    /**
     * Returns null both for unknown ids and for entries whose bitmap has been collected.
     */
    Bitmap get2(String id) {
        synchronized (cache) {
            if (!cache.containsKey(id))
                return null;
            SoftReference<Bitmap> ref = cache.get(id);
            return ref.get();
        }
    }

    void put(String id, Bitmap bitmap) {
        synchronized (cache) {
            cache.put(id, new SoftReference<Bitmap>(bitmap));
        }
    }
}
