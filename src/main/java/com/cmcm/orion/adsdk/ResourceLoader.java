/*
 * Loader set through AdSdk.setLoader that hands bitmaps or streams to listeners.
 */
package com.cmcm.orion.adsdk;

public interface ResourceLoader {
    void loadBitmap(String str, BitmapLoadListener bitmapLoadListener);

    void loadStream(String str, StreamLoadListener streamLoadListener);
}
