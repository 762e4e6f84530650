/*
 * Collects the share channel names a message enables, keeping only the five known names in
 * CHANNELS. It walks the top-level list, picks entries whose name is share, and reads the inner
 * list of channel objects into a LocalIdsRequest.
 */
package us.renbenix.webview.bridge.message;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import us.renbenix.webview.bridge.JsApiHandler;
import us.renbenix.webview.bridge.ParamResult;

public class ShareChannelParser extends JsApiHandler {

    public static final String QQ = "qq";
    public static final String QZONE = "qqzone";
    public static final String WECHAT = "wechat";
    public static final String WECHAT_MOMENTS = "wechatMoments";
    public static final String OTHER = "other";

    /**
     * Filled once by the static block below. It is used to drop unknown channel names.
     */
    private static final Set<String> CHANNELS = new HashSet<String>();

    static {
        CHANNELS.add(QQ);
        CHANNELS.add(QZONE);
        CHANNELS.add(WECHAT);
        CHANNELS.add(WECHAT_MOMENTS);
        CHANNELS.add(OTHER);
    }

    @Override
    protected ParamResult parseParams(JSONObject json) {
        return build(json);
    }

    /**
     * For example,
     * {"list":[{"name":"share","list":[{"name":"qq"},{"name":"fax"},{"name":"wechat"}]}]} yields
     * localIds [qq, wechat]. Order follows the arrays, and duplicates are kept.
     */
    protected LocalIdsRequest build(JSONObject json) {
        LocalIdsRequest result = null;
        try {
            LocalIdsRequest request = new LocalIdsRequest();
            List<String> channels = new ArrayList<String>();
            // Without a top-level list, the result is a request with an empty channel list, not
            // null.
            if (json.has("list")) {
                JSONArray fields = json.getJSONArray("list");
                int length = fields.length();
                for (int i = 0; i < length; i++) {
                    JSONObject field = fields.getJSONObject(i);
                    // If several entries are named share, all of them contribute, in array order.
                    if (field.has("name") && "share".equals(field.getString("name"))) {
                        if (field.has("list")) {
                            JSONArray channelFields = field.getJSONArray("list");
                            int len = channelFields.length();
                            for (int j = 0; j < len; j++) {
                                JSONObject channelField = channelFields.getJSONObject(j);
                                if (channelField.has("name")) {
                                    String name = channelField.getString("name");
                                    if (CHANNELS.contains(name)) {
                                        channels.add(name);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            request.localIds = channels;
            result = request;
        } catch (Exception e) {}
        return result;
    }
}
