/*
 * Handler whose parameters are image options: the type and imageSize strings, read into an
 * ImageSizeParams.
 */
package us.renbenix.webview.bridge.message;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.webview.bridge.JsApiHandler;
import us.renbenix.webview.bridge.ParamResult;

public class ImageOptionsHandler extends JsApiHandler {


    @Override
    protected ParamResult parseParams(JSONObject json) throws JSONException {
        return parseImageOptions(json);
    }


    protected ImageSizeParams parseImageOptions(JSONObject json) throws JSONException {
        // Each key is optional. An absent key leaves that field at its default, and the object is
        // returned either way.
        ImageSizeParams imageSize = new ImageSizeParams();
        if (json.has("type")) {
            imageSize.type = json.getString("type");
        }
        if (json.has("imageSize")) {
            imageSize.size = json.getString("imageSize");
        }
        return imageSize;
    }
}
