/*
 * Receives the result of ResourceLoader.loadBitmap: a bitmap or a string.
 */
package com.cmcm.orion.adsdk;

import android.graphics.Bitmap;

public interface BitmapLoadListener {
    void onBitmapLoaded(Bitmap bitmap);

    void onStringLoaded(String str);
}
