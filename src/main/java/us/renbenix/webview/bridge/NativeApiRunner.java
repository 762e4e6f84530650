package us.renbenix.webview.bridge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import us.renbenix.advconfigdata.DownLoadImage.AdvImageDownloader;
import us.renbenix.advconfigdata.Interface.AdvDownLoadLisenter;
import us.renbenix.advconfigdata.Utils.AdvSystemUtils;
import us.renbenix.matrix.model.network.NetworkClient;
import us.renbenix.webview.PGJsWebView;
import us.renbenix.webview.bridge.message.ApiResultsResult;
import us.renbenix.webview.bridge.message.AppInfo;
import us.renbenix.webview.bridge.message.BlankJsResult;
import us.renbenix.webview.bridge.message.ExtrasRequest;
import us.renbenix.webview.bridge.message.KeyValue;
import us.renbenix.webview.bridge.message.ListParams;
import us.renbenix.webview.bridge.message.LocalIdResult;
import us.renbenix.webview.bridge.message.MapResult;
import us.renbenix.webview.bridge.message.SignatureResult;
import us.renbenix.webview.bridge.message.ValueParams;

/**
 * Runs the bridge calls of a PGJsWebView's page and answers each through its handler. Payment and
 * sharing reach apps that the app does not talk to here: they answer PAY_ERROR and SHARE_ERROR.
 */
public class NativeApiRunner {
    private static final String[] SUPPORTED = {JsApiNames.CHECK_JS_API, JsApiNames.GET_NATIVE_INFO,
            JsApiNames.DOWNLOAD_IMAGE, JsApiNames.OPEN_SNS_CLIENT, JsApiNames.CREATE_SIGNATURE,
            JsApiNames.CONFIG_RETURN_BTN};
    private final PGJsWebView webView;

    public NativeApiRunner(PGJsWebView webView) {
        this.webView = webView;
    }

    static boolean isSupported(String api) {
        for (String name : SUPPORTED) {
            if (name.equals(api)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    void run(String api, final JsApiHandler handler) {
        Context context = webView.getContext();
        switch (api) {
            case JsApiNames.CHECK_JS_API: {
                List<KeyValue> results = new ArrayList<KeyValue>();
                for (String name : ((ListParams) handler.getParams()).getItems()) {
                    results.add(new KeyValue(name, isSupported(name)));
                }
                ApiResultsResult result = new ApiResultsResult();
                result.setApiResults(results);
                handler.sendResult(webView, result);
                break;
            }
            case JsApiNames.GET_NATIVE_INFO: {
                Map<String, String> info = new HashMap<String, String>();
                info.put("platform", "android");
                info.put("packageName", context.getPackageName());
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    info.put("appVersion", packageInfo.versionName);
                    info.put("versionCode", String.valueOf(packageInfo.versionCode));
                } catch (PackageManager.NameNotFoundException e) {
                    // the app itself is always installed
                }
                info.put("deviceId", AdvSystemUtils.getDeviceID(context));
                info.put("language", Locale.getDefault().toString());
                MapResult result = new MapResult();
                result.setResult(info);
                handler.sendResult(webView, result);
                break;
            }
            case JsApiNames.DOWNLOAD_IMAGE: {
                String url = ((ValueParams) handler.getParams()).getValue();
                AdvImageDownloader downloader = new AdvImageDownloader(context);
                downloader.download(url, downloader.getDownloadedImageCachePath(context, url), new AdvDownLoadLisenter() {
                    @Override
                    public void onLoadSuccess(String url, String filePath) {
                        LocalIdResult result = new LocalIdResult();
                        result.setLocalId("file://" + filePath);
                        handler.sendResult(webView, result);
                    }

                    @Override
                    public void onLoadProgress(String url, int current) {
                    }

                    @Override
                    public void onLoadFailed(String url, int code, String msg) {
                        handler.sendResult(webView, new LocalIdResult(StatusCode.DOWNLOAD_ERROR, msg));
                    }
                });
                break;
            }
            case JsApiNames.CONFIG_RETURN_BTN:
                // the page's screen took the action (WebCallback.onParsed)
                if (handler.getParams() == null) {
                    handler.sendResult(webView, new JsResult2(StatusCode.PARAM_ERROR, "action needed"));
                } else {
                    handler.sendResult(webView, new BlankJsResult());
                }
                break;
            case JsApiNames.CREATE_SIGNATURE: {
                SignatureResult result = new SignatureResult();
                result.setSignature(NetworkClient.getInstance().signParams(((ExtrasRequest) handler.getParams()).getExtras()));
                handler.sendResult(webView, result);
                break;
            }
            case JsApiNames.OPEN_SNS_CLIENT: {
                AppInfo app = (AppInfo) handler.getParams();
                if (app == null) {
                    handler.sendResult(webView, new JsResult2(StatusCode.PARAM_ERROR, "packageName, localSchema and webSite needed"));
                    break;
                }
                // the app's own page where it is installed, else its web site
                String link = AdvSystemUtils.checkApkExist(context, app.getPackageName()) ? app.getLocalSchema() : app.getWebSite();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    handler.sendResult(webView, new BlankJsResult());
                } catch (ActivityNotFoundException e) {
                    handler.sendResult(webView, new JsResult2(StatusCode.UNKNOWN_ERROR, "nothing opens " + link));
                }
                break;
            }
            case JsApiNames.TRIGGER_WECHAT_PAY:
            case JsApiNames.TRIGGER_ALIPAY:
                handler.sendResult(webView, new JsResult2(StatusCode.PAY_ERROR, "payment app not installed"));
                break;
            case JsApiNames.SHARE_IMAGE:
            case JsApiNames.SHARE_URL:
            case JsApiNames.SHOW_MENU_ITEMS:
                handler.sendResult(webView, new JsResult2(StatusCode.SHARE_ERROR, "share app not installed"));
                break;
            default:
                handler.sendResult(webView, new JsResult2(StatusCode.UNKNOWN_ERROR, "unsupported: " + api));
                break;
        }
    }
}
