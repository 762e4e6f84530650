/*
 * Receives the result of ResourceLoader.loadStream: an input stream or a string.
 */
package com.cmcm.orion.adsdk;

import java.io.InputStream;

public interface StreamLoadListener {
    void onStreamLoaded(InputStream inputStream);

    void onStringLoaded(String str);
}
