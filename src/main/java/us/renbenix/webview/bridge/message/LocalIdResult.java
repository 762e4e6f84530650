/*
 * Reply carrying one local id: toJson adds a localId key next to the base status and message.
 */
package us.renbenix.webview.bridge.message;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.webview.bridge.JsResult2;

public class LocalIdResult extends JsResult2 {

    private String localId = null;

    public LocalIdResult(int status, String message) {
        super(status, message);
    }

    public LocalIdResult() {
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        // A null id is written as an empty string, so the page always gets a string.
        json.put("localId", localId == null ? "" : localId);
        return json;
    }

    public String getLocalId() {
        return localId;
    }
}
