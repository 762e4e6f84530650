/*
 * Reply carrying a list of channel names, which toJson adds under a channels key.
 */
package us.renbenix.webview.bridge.message;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.webview.bridge.JsResult2;

public class ChannelsResult extends JsResult2 {

    private List<String> channels;


    public ChannelsResult(int status, String message) {
        super(status ,message);
    }

    public ChannelsResult() {

    }

    public void setChannels(List<String> channels) {
        this.channels = channels;
    }


    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        // A null or empty list is written as the string "[]", not a JSON array, so the page sees a
        // different type in that case.
        if (channels == null || channels.isEmpty()) {
            json.put("channels", "[]");
        }else {
            JSONArray array = new JSONArray();
            for (int i = 0; i < channels.size(); i++) {
                // Names are copied in list order, e.g. [a, b] becomes the array ["a","b"].
                array.put(channels.get(i));
            }
            json.put("channels", array);

        }
        return json;
    }

    public List<String> getChannels() {
        return channels;
    }
}
