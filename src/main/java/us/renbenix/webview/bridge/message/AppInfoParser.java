/*
 * Turns a bridge message's JSON into an AppInfo by reading three required keys and an optional
 * user id.
 */
package us.renbenix.webview.bridge.message;

import org.json.JSONObject;

import us.renbenix.webview.bridge.JsApiHandler;
import us.renbenix.webview.bridge.ParamResult;

public class AppInfoParser extends JsApiHandler {
    @Override
    protected ParamResult parseParams(JSONObject json) {
        return build(json);
    }

    protected AppInfo build(JSONObject json) {
        AppInfo result = null;
        // A missing required key makes getString throw. The exception is printed and null is
        // returned, not a partly filled AppInfo.
        try {
            AppInfo info = new AppInfo();
            info.packageName = json.getString("packageName");
            info.localSchema = json.getString("localSchema");
            info.webSite = json.getString("webSite");
            // Checked with has, so a message without user_id keeps the empty default instead of
            // failing.
            if (json.has("user_id")) {
                info.userId = json.getString("user_id");
            }
            result = info;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
