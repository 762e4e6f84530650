/*
 * Wraps a list of strings. The list is null until code in this package assigns it.
 */
package us.renbenix.webview.bridge.message;

import java.util.List;

import us.renbenix.webview.bridge.ParamResult;

public class ListParams implements ParamResult {
    List<String> items = null;

    public List<String> getItems() {
        return items;
    }
}
