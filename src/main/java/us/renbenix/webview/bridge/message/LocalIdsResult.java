/*
 * Reply carrying a list of local ids, which toJson writes under a localIds key next to the base
 * status and message.
 */
package us.renbenix.webview.bridge.message;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.webview.bridge.JsResult2;

public class LocalIdsResult extends JsResult2 {

    private List<String> localIds = null;

    public LocalIdsResult(int status, String message) {
        super(status, message);
    }

    public LocalIdsResult() {

    }


    public void setLocalIds(List<String> localIds) {
        this.localIds = localIds;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        // A null or empty list is written as the string "[]" rather than as a JSON array.
        if (localIds == null || localIds.isEmpty()) {
            json.put("localIds", "[]");
        } else {
            JSONArray array = new JSONArray();
            // Ids keep list order, e.g. [x, y] becomes ["x","y"].
            for (int i = 0; i < localIds.size(); i++) {
                array.put(localIds.get(i));
            }
            json.put("localIds", array);
        }
        return json;
    }

    public List<String> getLocalIds() {
        return localIds;
    }
}
