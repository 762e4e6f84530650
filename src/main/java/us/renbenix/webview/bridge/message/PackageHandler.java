/*
 * Handler whose parameters are a package name, read from the packageValue key into a TextParams.
 */
package us.renbenix.webview.bridge.message;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.webview.bridge.JsApiHandler;
import us.renbenix.webview.bridge.ParamResult;

/**
 * 一个包含包名的消息
 */
public class PackageHandler extends JsApiHandler {


    @Override
    protected ParamResult parseParams(JSONObject params) throws JSONException {
        return parsePackage(params);
    }

    protected TextParams parsePackage(JSONObject params) throws JSONException {
        TextParams result = new TextParams();
        // isNull is true for both a missing key and a JSON null. Either case leaves the text
        // unset, and a TextParams is still returned.
        if (!params.isNull("packageValue")) {
            result.setText(params.getString("packageValue"));
        }
        return result;
    }
}
