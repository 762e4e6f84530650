/*
 * Base for bridge handlers: each subclass turns a call's JSON into a typed parameter object
 * through parseParams. Package code stores that object, a callback id and a callback name through
 * the package-private setters. sendResult serializes a result and passes it, with the stored
 * callback name, to ResultSender. The callback name is null until setCallbackName runs.
 */
package us.renbenix.webview.bridge;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.common.log.LogUtil;
import us.renbenix.webview.PGJsWebView;

public abstract class JsApiHandler<T extends ParamResult, K extends JsResult2> {


    protected abstract T parseParams(JSONObject json) throws JSONException;

    private String callbackId;

    void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getCallbackId() {
        return callbackId;
    }

    private T params;

    void setParams(T params) {
        this.params = params;
    }


    public T getParams() {
        return params;
    }

    public void sendResult(PGJsWebView webView, K result) {
        try {
            ResultSender.send(webView,callbackName, result.toJson());
        } catch (JSONException e) {
            // A failed toJson still gets a reply: a PARAM_ERROR result is sent in its place.
            try {
                ResultSender.send(webView,callbackName,new JsResult2(StatusCode.PARAM_ERROR,"Json组合异常").toJson());
            } catch (JSONException e1) {
                LogUtil.e(e1);
            }
            LogUtil.e(e);
        }
    }

    private String callbackName;

    void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

}
