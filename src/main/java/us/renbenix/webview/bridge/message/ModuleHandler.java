/*
 * Handler whose parameters name an app module and its extras. parseModule reads the module key
 * into EditParams.mode, and each params entry's key and value into EditParams.extras.
 */
package us.renbenix.webview.bridge.message;

import org.json.JSONArray;
import org.json.JSONObject;

import us.renbenix.webview.bridge.JsApiHandler;
import us.renbenix.webview.bridge.ParamResult;

/**
 * 用于调用app内部的其他模块
 */
public class ModuleHandler extends JsApiHandler {


    @Override
    protected ParamResult parseParams(JSONObject json) {
        return parseModule(json);
    }


    protected EditParams parseModule(JSONObject json) {
        EditParams editParams;
        // Any failure is caught, including a missing module key or a params entry that is not an
        // object or lacks key or value, and the whole result becomes null instead of throwing.
        try {
            editParams = new EditParams();
            editParams.mode = json.getString("module");
            if (json.has("params")) {
                JSONArray array = json.getJSONArray("params");
                JSONObject item;
                for (int i = 0; i < array.length(); i++) {
                    item = array.optJSONObject(i);
                    editParams.extras.put(item.getString("key"), item.getString("value"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            editParams = null;
        }
        return editParams;
    }

}
