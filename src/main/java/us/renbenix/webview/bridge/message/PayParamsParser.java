/*
 * Reads payment fields from the message's params object into a PayParams, copying each field only
 * when it is present.
 */
package us.renbenix.webview.bridge.message;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.webview.bridge.JsApiHandler;
import us.renbenix.webview.bridge.ParamResult;

public class PayParamsParser extends JsApiHandler {
    @Override
    protected ParamResult parseParams(JSONObject json) throws JSONException {
        return build(json);
    }

    protected PayParams build(JSONObject json) throws JSONException {
        PayParams payParams = new PayParams();
        // The params object is required. Without it, a JSONException leaves build.
        JSONObject parameter = json.getJSONObject("params");
        // isNull is true both for a missing key and for a JSON null. Either case leaves the
        // PayParams field at its default instead of throwing.
        if (!parameter.isNull("noncestr")) {
            payParams.nonceStr = parameter.getString("noncestr");
        }
        if (!parameter.isNull("package")) {
            // The JSON key package is stored in packageName, separately from packagevalue.
            payParams.packageName = parameter.getString("package");
        }
        if (!parameter.isNull("prepayid")) {
            payParams.prepayId = parameter.getString("prepayid");
        }
        if (!parameter.isNull("timestamp")) {
            payParams.timestamp = parameter.getString("timestamp");
        }
        if (!parameter.isNull("sign")) {
            payParams.sign = parameter.getString("sign");
        }
        if (!parameter.isNull("packagevalue")) {
            payParams.packageValue = parameter.getString("packagevalue");
        }
        return payParams;
    }
}
