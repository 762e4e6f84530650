/*
 * Maps a message's localId to the request's name and its uploadUrl to the request's value. Both
 * keys are required, and a missing one throws JSONException.
 */
package us.renbenix.webview.bridge.message;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.webview.bridge.JsApiHandler;
import us.renbenix.webview.bridge.ParamResult;

public class UploadParamsParser extends JsApiHandler {
    @Override
    protected ParamResult parseParams(JSONObject json) throws JSONException {
        return build(json);
    }

    protected NamedValueRequest build(JSONObject json) throws JSONException {
        NamedValueRequest namedValueRequest = new NamedValueRequest();
        namedValueRequest.name = json.getString("localId");
        namedValueRequest.value = json.getString("uploadUrl");
        return namedValueRequest;
    }
}
