/*
 * Reads the required localId key into a LocalIdParams. A message without that key throws
 * JSONException to the caller instead of yielding null.
 */
package us.renbenix.webview.bridge.message;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.webview.bridge.JsApiHandler;
import us.renbenix.webview.bridge.ParamResult;

public class LocalIdParser extends JsApiHandler {
    @Override
    protected ParamResult parseParams(JSONObject json) throws JSONException {
        return build(json);
    }

    protected LocalIdParams build(JSONObject json) throws JSONException {
        LocalIdParams localIdParams = new LocalIdParams();
        localIdParams.localId = json.getString("localId");
        return localIdParams;
    }
}
