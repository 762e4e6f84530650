/*
 * Reply carrying a signature string under the sig key. It has only the no-arg constructor, so its
 * status is always SUCCESS.
 */
package us.renbenix.webview.bridge.message;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.webview.bridge.JsResult2;

public class SignatureResult extends JsResult2 {
    private String signature;

    public void setSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        // A null or empty signature is written as the string "[]", so a missing signature shows as
        // "[]" rather than as an empty string.
        if (TextUtils.isEmpty(signature)) {
            json.put("sig", "[]");
        }else {
            json.put("sig",signature);
        }
        return json;
    }

    public String getSignature() {
        return signature;
    }
}
