/*
 * Exposes native calls to page JavaScript under the name returned by getInterfaceName. Its three
 * annotated methods let a page run a route built from a URI, read the network client's common
 * request parameters as JSON, and have a JSON map of parameters signed by the same client.
 */
package us.renbenix.matrix.model.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import us.renbenix.interaction.UrlHandlerFactory;
import us.renbenix.matrix.model.network.NetworkClient;

/**
 * @description Native侧js注入类
 */
public class NativeJsBridge {
    private Context context;
    private final String interfaceName = "JsInterfaceToNative";
    private Gson gson;

    public NativeJsBridge(Context context) {
        this.context = context;
        gson = new Gson();
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    @JavascriptInterface
    public void getFilterStoreUrl(String backUri) {
        // backUri is turned into a route by UrlHandlerFactory and executed at once, using the
        // context passed to the constructor.
        new UrlHandlerFactory(context).createRoute(backUri, false).execute();
    }

    @JavascriptInterface
    public String getPublicParams() {
        Map<String, String> commonParams = NetworkClient.getInstance().buildCommonParams();
        String commonParamsJson = gson.toJson(commonParams);
        return commonParamsJson;
    }

    @JavascriptInterface
    public String getSignature(String paramJson) {
        // Returns null for a null or empty string, or for JSON that parses to null; malformed JSON
        // makes Gson throw. A valid JSON object of string values is signed by NetworkClient.
        String signature = null;
        if (!TextUtils.isEmpty(paramJson)) {
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> params = gson.fromJson(paramJson, type);
            if (params != null) {
                signature = NetworkClient.getInstance().signParams(params);
            }
        }
        return signature;
    }
}
