/*
 * Reply carrying a server id, which toJson writes as serverId next to status and message.
 */
package us.renbenix.webview.bridge.message;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.webview.bridge.JsResult2;

public class ServerIdResult extends JsResult2 {

    private String serverId = null;


    public ServerIdResult(int status, String message) {
        super(status,message);
    }

    public ServerIdResult() {

    }
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        // A null id becomes an empty string, so the serverId key always holds a string.
        json.put("serverId", serverId == null ? "" : serverId);
        return json;
    }

    public String getServerId() {
        return serverId;
    }
}
