/*
 * Request parameters with a name string and a value string, both null until package code assigns
 * them.
 */
package us.renbenix.webview.bridge.message;

import us.renbenix.webview.bridge.ParamResult;

public class NamedValueRequest implements ParamResult {

    String  name = null;
    String value = null;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
