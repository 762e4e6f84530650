/*
 * Holds one local id string, which is null until a parser such as LocalIdParser sets it.
 */
package us.renbenix.webview.bridge.message;

import us.renbenix.webview.bridge.ParamResult;

public class LocalIdParams implements ParamResult {
    String localId = null;

    public String getLocalId() {
        return localId;
    }
}
