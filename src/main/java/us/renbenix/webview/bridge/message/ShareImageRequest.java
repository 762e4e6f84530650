/*
 * Request parameters for sharing an image: a local id, null by default, and a description, empty
 * by default. toString prints both.
 */
package us.renbenix.webview.bridge.message;

import us.renbenix.webview.bridge.ParamResult;

public class ShareImageRequest implements ParamResult {
    String localId= null;
    String desc = "";

    public String getLocalId() {
        return localId;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "ReqShareImage{" +
                "localId='" + localId + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
