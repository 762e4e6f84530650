package us.renbenix.webview.bridge;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.common.log.LogUtil;
import us.renbenix.webview.PGJsWebView;
import us.renbenix.webview.callback.WebCallback;
import us.renbenix.webview.bridge.message.ActionHandler;
import us.renbenix.webview.bridge.message.ApiListHandler;
import us.renbenix.webview.bridge.message.AppInfoParser;
import us.renbenix.webview.bridge.message.CustomParamsParser;
import us.renbenix.webview.bridge.message.ImageOptionsHandler;
import us.renbenix.webview.bridge.message.LocalDescParser;
import us.renbenix.webview.bridge.message.LocalIdParser;
import us.renbenix.webview.bridge.message.ModuleHandler;
import us.renbenix.webview.bridge.message.NoopHandler;
import us.renbenix.webview.bridge.message.PayParamsParser;
import us.renbenix.webview.bridge.message.ShareChannelParser;
import us.renbenix.webview.bridge.message.ShareParser;
import us.renbenix.webview.bridge.message.ToolBarHandler;
import us.renbenix.webview.bridge.message.UploadParamsParser;
import us.renbenix.webview.bridge.message.UrlHandler;

/**
 * The page's way into the app. A page calls
 * PGJsBridge.postMessage('{"api":..., "callbackId":..., "callbackName":..., "data":{...}}');
 * the API's handler parses data, NativeApiRunner runs the call and the reply goes to the page's
 * function callbackName. Data the handler cannot parse gets a PARAM_ERROR reply. The web view's
 * WebCallback hears of each parsed call first, and of messages for no known API.
 */
public class JsBridge {
    public static final String JS_NAME = "PGJsBridge";
    private final PGJsWebView webView;
    private final NativeApiRunner runner;

    public JsBridge(PGJsWebView webView, NativeApiRunner runner) {
        this.webView = webView;
        this.runner = runner;
    }

    static JsApiHandler createHandler(String api) {
        switch (api) {
            case JsApiNames.CHECK_JS_API:
                return new ApiListHandler();
            case JsApiNames.CHOOSE_IMAGE:
                return new ImageOptionsHandler();
            case JsApiNames.UPLOAD_IMAGE:
                return new UploadParamsParser();
            case JsApiNames.DOWNLOAD_IMAGE:
                return new UrlHandler();
            case JsApiNames.SAVE_IMAGE:
                return new LocalIdParser();
            case JsApiNames.SHARE_IMAGE:
                return new LocalDescParser();
            case JsApiNames.SHARE_URL:
                return new ShareParser();
            case JsApiNames.SHOW_MENU_ITEMS:
                return new ShareChannelParser();
            case JsApiNames.TRIGGER_WECHAT_PAY:
                return new PayParamsParser();
            case JsApiNames.TRIGGER_ALIPAY:
            case JsApiNames.CREATE_SIGNATURE:
                return new CustomParamsParser();
            case JsApiNames.GET_NATIVE_INFO:
                return new NoopHandler();
            case JsApiNames.CONFIG_TOOL_BAR:
                return new ToolBarHandler();
            case JsApiNames.CONFIG_RETURN_BTN:
                return new ActionHandler();
            case JsApiNames.OPEN_MODULE:
                return new ModuleHandler();
            case JsApiNames.OPEN_SNS_CLIENT:
                return new AppInfoParser();
            default:
                return null;
        }
    }

    @JavascriptInterface
    @SuppressWarnings("unchecked")
    public void postMessage(String message) {
        String api;
        JsApiHandler handler;
        JSONObject data;
        try {
            JSONObject json = new JSONObject(message);
            api = json.getString("api");
            handler = createHandler(api);
            if (handler == null) {
                LogUtil.e("unknown js api " + api);
                if (webView.getWebCallback() != null) {
                    webView.getWebCallback().onMessage(json.optString("callbackId"), message);
                }
                return;
            }
            handler.setCallbackId(json.optString("callbackId"));
            handler.setCallbackName(json.optString("callbackName"));
            data = json.optJSONObject("data");
        } catch (JSONException e) {
            LogUtil.e(e);
            return;
        }
        try {
            handler.setParams(handler.parseParams(data == null ? new JSONObject() : data));
        } catch (JSONException | RuntimeException e) {
            handler.sendResult(webView, new JsResult2(StatusCode.PARAM_ERROR,
                    TextUtils.isEmpty(e.getMessage()) ? "bad params" : e.getMessage()));
            return;
        }
        WebCallback callback = webView.getWebCallback();
        if (callback != null) {
            callback.onParsed(handler);
        }
        runner.run(api, handler);
    }
}
