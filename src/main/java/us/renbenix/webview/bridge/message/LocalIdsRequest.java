/*
 * Request parameters holding a list of local ids, which is null until package code assigns it.
 */
package us.renbenix.webview.bridge.message;

import java.util.List;

import us.renbenix.webview.bridge.ParamResult;

public class LocalIdsRequest implements ParamResult {
    List<String> localIds = null;

    public List<String> getLocalIds() {
        return localIds;
    }
}
