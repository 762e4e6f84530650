/*
 * Handler whose parameters are toolbar items. parseToolBar reads the toolBar array into a
 * MenuParams, with one MenuItem per entry holding its action and an optional display image and
 * text.
 */
package us.renbenix.webview.bridge.message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.webview.bridge.JsApiHandler;
import us.renbenix.webview.bridge.ParamResult;

public class ToolBarHandler extends JsApiHandler {


    @Override
    protected ParamResult parseParams(JSONObject json) throws JSONException {
        return parseToolBar(json);
    }

    protected MenuParams parseToolBar(JSONObject json) throws JSONException {
        MenuParams menu = new MenuParams();
        // The toolBar key is required: without it getJSONArray throws and parseParams fails.
        JSONArray array = json.getJSONArray("toolBar");
        JSONObject item;
        JSONObject link;
        for (int i = 0, len = array.length(); i < len; i++) {
            // A bad entry, such as one that is not an object or lacks action, is skipped, and the
            // remaining entries still load.
            try {
                item = array.getJSONObject(i);
                MenuParams.MenuItem menuItem = new MenuParams.MenuItem(item.getString("action"));
                if (item.has("display")) {
                    link = item.getJSONObject("display");
                    // An absent image or text key is passed as null.
                    menuItem.setLink(link.has("image") ? link.getString("image") : null, link.has("text") ? link.getString("text") : null);
                }
                menu.addItem(menuItem);
            } catch (JSONException e) {
                //解析菜单项出错
            }
        }
        return menu;
    }
}
