/*
 * Holds an image type and size as strings, which default to "all" and "1280" until assigned.
 */
package us.renbenix.webview.bridge.message;

import us.renbenix.webview.bridge.ParamResult;

public class ImageSizeParams implements ParamResult {
    String type = "all";
    String size = "1280";

    public String getType() {
        return type;
    }

    public String getSize() {
        return size;
    }
}
