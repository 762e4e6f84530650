/*
 * Holds one string value, which is null until code in this package sets it.
 */
package us.renbenix.webview.bridge.message;

import us.renbenix.webview.bridge.ParamResult;

public class ValueParams implements ParamResult {
    String value = null;

    public String getValue() {
        return value;
    }
}
