/*
 * Holds an edit mode and a map of extra string options. The mode starts as CAMERA, and neither
 * field has a setter, so both are set by code in this package.
 */
package us.renbenix.webview.bridge.message;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.webview.bridge.ParamResult;

public class EditParams implements ParamResult {
    public static final String CAMERA = "camera";
    public static final String MOSAIC = "mosaic";
    public static final String BEAUTIFY = "beautify";
    public static final String STICKER = "sticker";
    String mode = CAMERA;
    Map<String, String> extras = new HashMap<String, String>();

    public String getMode() {
        return mode;
    }

    /**
     * Returns the live map, so changes made by a caller show up in this object.
     */
    public Map<String, String> getExtras() {
        return extras;
    }
}
