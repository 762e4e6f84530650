/*
 * Builds a ShareImageRequest from a message with a required localId and an optional desc.
 */
package us.renbenix.webview.bridge.message;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.webview.bridge.JsApiHandler;
import us.renbenix.webview.bridge.ParamResult;

public class LocalDescParser extends JsApiHandler {
    @Override
    protected ParamResult parseParams(JSONObject json) throws JSONException {
        return build(json);
    }

    protected ShareImageRequest build(JSONObject json) throws JSONException {
        ShareImageRequest shareImageRequest = new ShareImageRequest();
        // A missing localId throws JSONException out of build and parseParams.
        shareImageRequest.localId = json.getString("localId");
        // Without desc, the request keeps whatever default ShareImageRequest gives that field.
        if (json.has("desc")) {
            shareImageRequest.desc = json.getString("desc");
        }
        return shareImageRequest;
    }
}
