/*
 * Handler whose parameters are a single url string, read into a ValueParams.
 */
package us.renbenix.webview.bridge.message;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.webview.bridge.JsApiHandler;
import us.renbenix.webview.bridge.ParamResult;

public class UrlHandler extends JsApiHandler {


    @Override
    protected ParamResult parseParams(JSONObject json) throws JSONException {
        return parseUrl(json);
    }


    protected ValueParams parseUrl(JSONObject json) throws JSONException {
        ValueParams url = new ValueParams();
        // The url key is required: getString throws JSONException when it is missing.
        url.value = json.getString("url");
        return url;
    }


}
