/*
 * Fills a ShareUrlRequest from an optional shareData object and an optional channel string.
 */
package us.renbenix.webview.bridge.message;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.webview.bridge.JsApiHandler;
import us.renbenix.webview.bridge.ParamResult;

public class ShareParser extends JsApiHandler {
    @Override
    protected ParamResult parseParams(JSONObject json) throws JSONException {
        return build(json);
    }

    protected ShareUrlRequest build(JSONObject json) throws JSONException {
        ShareUrlRequest shareUrlRequest = new ShareUrlRequest();
        // Each key is checked with has, so an absent key leaves the request's default. A shareData
        // value that is not an object makes getJSONObject throw JSONException.
        if (json.has("shareData")) {
            JSONObject obj = json.getJSONObject("shareData");
            if (obj.has("imgUrl")) {
                shareUrlRequest.imgUrl = obj.getString("imgUrl");
            }
            if (obj.has("desc")) {
                shareUrlRequest.desc = obj.getString("desc");
            }
            if (obj.has("link")) {
                shareUrlRequest.link = obj.getString("link");
            }
            if (obj.has("title")) {
                shareUrlRequest.title = obj.getString("title");
            }
        }
        // channel is read from the top level of the message, beside shareData, not from inside it.
        if (json.has("channel")) {
            shareUrlRequest.channel = json.getString("channel");
        }
        return shareUrlRequest;
    }
}
