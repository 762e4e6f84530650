/*
 * Handler whose parameters are a list of API names, read from the call's jsApiList array into a
 * ListParams.
 */
package us.renbenix.webview.bridge.message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.webview.bridge.JsApiHandler;
import us.renbenix.webview.bridge.ParamResult;

/**
 * 一个需要选择api列表的操作
 */
public class ApiListHandler extends JsApiHandler {

    @Override
    protected ParamResult parseParams(JSONObject json) throws JSONException {
        return parseApiList(json);
    }

    protected ListParams parseApiList(JSONObject json) throws JSONException {
        // A missing jsApiList yields an empty list rather than null, so items is never null here.
        List<String> list = new ArrayList<>();
        if (json.has("jsApiList")) {
            JSONArray array = json.getJSONArray("jsApiList");
            for (int i = 0; i < array.length(); i++) {
                // Elements are read in array order, so items keeps the page's order.
                list.add(array.getString(i));
            }
        }
        ListParams params = new ListParams();
        params.items = list;
        return params;
    }
}
