/*
 * Reply carrying a string map, which toJson writes as a result object next to status and message.
 */
package us.renbenix.webview.bridge.message;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.webview.bridge.JsResult2;

public class MapResult extends JsResult2 {

    private Map<String, String> result;


    public MapResult(int status, String message) {
        super(status, message);
    }

    public MapResult() {
    }

    public void setResult(Map<String, String> result) {
        this.result = result;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        // Only null yields the string "[]". An empty map takes the else branch and yields an empty
        // JSON object, {}.
        if (result == null) {
            json.put("result", "[]");
        }else {
            JSONObject object = new JSONObject();
            // Each entry becomes one key of the object, e.g. {a=1} becomes a: "1".
            for (Map.Entry<String, String> entry : result.entrySet()) {
                object.put(entry.getKey(), entry.getValue());
            }
            json.put("result",object);
        }
        return json;
    }

    public Map<String, String> getResult() {
        return result;
    }
}
