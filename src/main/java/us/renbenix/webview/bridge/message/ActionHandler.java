/*
 * Handler whose parameters are a single action name, taken from the call's action key and packed
 * into a NameParams.
 */
package us.renbenix.webview.bridge.message;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.webview.bridge.JsApiHandler;
import us.renbenix.webview.bridge.ParamResult;

/**
 * 一个指定了function的操作
 */
public class ActionHandler extends JsApiHandler {


    @Override
    protected ParamResult parseParams(JSONObject json) throws JSONException {
        return parseAction(json);
    }


    protected NameParams parseAction(JSONObject json) throws JSONException {
        // Returns null, not an empty NameParams, when the action key is absent.
        NameParams nameParams = null;
        if (json.has("action")) {
            nameParams = new NameParams();
            nameParams.name = json.getString("action");
        }
        return nameParams;
    }

}
