/*
 * Handler for calls that take no arguments: parseParams ignores the JSON and returns a fresh
 * EmptyResult each time, so parsing never throws.
 */
package us.renbenix.webview.bridge.message;

import org.json.JSONObject;

import us.renbenix.webview.bridge.EmptyResult;
import us.renbenix.webview.bridge.JsApiHandler;
import us.renbenix.webview.bridge.ParamResult;

/**
 * 无参, 无需反馈参数
 */
public class NoopHandler extends JsApiHandler {


    @Override
    protected ParamResult parseParams(JSONObject json) {
        return parseEmpty(json);
    }


    protected EmptyResult parseEmpty(JSONObject json) {
        return new EmptyResult();
    }


}
