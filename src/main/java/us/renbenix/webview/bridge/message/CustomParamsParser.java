/*
 * Copies the non-null entries of a message's params object into a string map and wraps that map in
 * an ExtrasRequest.
 */
package us.renbenix.webview.bridge.message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.webview.bridge.JsApiHandler;
import us.renbenix.webview.bridge.ParamResult;

public class CustomParamsParser extends JsApiHandler {
    /**
     * This is a field, not a local. Calling build again on the same parser adds to the entries
     * from earlier calls and overwrites matching keys, and setExtras receives this same map
     * instance each time.
     */
    Map<String, String> params2 = new HashMap<String, String>();

    @Override
    protected ParamResult parseParams(JSONObject json) throws JSONException {
        return build(json);
    }

    protected ExtrasRequest build(JSONObject json) throws JSONException {
        // A message without params throws JSONException, which passes up through parseParams.
        JSONObject paramsJson = json.getJSONObject("params");

        Iterator<String> keys = paramsJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // JSON null values are skipped, so they never enter the map.
            if (!paramsJson.isNull(key)) {
                params2.put(key, paramsJson.getString(key));
            }
        }

        ExtrasRequest request = new ExtrasRequest();
        request.setExtras(params2);
        return request;
    }
}
