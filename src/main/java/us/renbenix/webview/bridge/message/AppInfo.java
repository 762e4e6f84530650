/*
 * Holds app details read from a bridge message. AppInfoParser in this package fills the
 * package-private fields directly, and each field starts as an empty string.
 */
package us.renbenix.webview.bridge.message;

import us.renbenix.webview.bridge.ParamResult;

public class AppInfo implements ParamResult {
    public static final String FACEBOOK = "facebook";
    public static final String WEIBO = "weibo";

    String packageName = "";
    String localSchema = "";
    String webSite = "";
    /**
     * Stays empty unless the message has a user_id key.
     */
    String userId = "";

    public String getLocalSchema() {
        return localSchema;
    }

    public String getWebSite() {
        return webSite;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUserId() {
        return userId;
    }
}
