/*
 * Reply carrying one channel name: toJson adds a channel key next to the base status and message.
 */
package us.renbenix.webview.bridge.message;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.webview.bridge.JsResult2;

public class ChannelResult extends JsResult2 {
    private String channel = null;
    public ChannelResult(int status, String message) {
       super(status ,message);
    }

    /**
     * Status defaults to SUCCESS through the base no-arg constructor.
     */
    public ChannelResult() {

    }


    public void setChannel(String channel) {
        this.channel = channel;
    }


    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        // Both a null and an empty channel are written as an empty string, so the channel key is
        // always present.
        if(TextUtils.isEmpty(channel)) {
            json.put("channel","");
        }else {
            json.put("channel", channel);
        }
        return json;
    }

    public String getChannel() {
        return channel;
    }
}
