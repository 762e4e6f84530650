/*
 * Reply that reports, per API name, whether that API is available. toJson adds an apiResult object
 * that maps each KeyValue key to "1" for true or "0" for false.
 */
package us.renbenix.webview.bridge.message;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.webview.bridge.JsResult2;

public class ApiResultsResult extends JsResult2 {
    private List<KeyValue> apiResults = null;


    public ApiResultsResult(int status, String message) {
        super(status, message);
    }

    public ApiResultsResult() {
    }

    public void setApiResults(List<KeyValue> apiResults) {
        this.apiResults = apiResults;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        // With no entries, apiResult is the string "{}", not an empty JSON object.
        if (apiResults == null || apiResults.isEmpty()) {
            json.put("apiResult", "{}");
        }else{
            JSONObject obj = new JSONObject();
            for (KeyValue kv : apiResults) {
                // For example, (chooseImage, true) becomes chooseImage: "1". A repeated key keeps
                // the later value.
                obj.put(kv.key,kv.value?"1":"0");
            }
            json.put("apiResult", obj);
        }
        return json;
    }

    public List<KeyValue> getApiResults() {
        return apiResults;
    }
}
