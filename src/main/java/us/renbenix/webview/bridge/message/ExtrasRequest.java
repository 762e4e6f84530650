/*
 * Request parameters holding a string-to-string map of extras. The field is package-visible, so
 * parsers in this package can fill it directly.
 */
package us.renbenix.webview.bridge.message;

import java.util.Map;

import us.renbenix.webview.bridge.ParamResult;

public class ExtrasRequest implements  ParamResult{
    Map<String,String> extras;

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }
}
