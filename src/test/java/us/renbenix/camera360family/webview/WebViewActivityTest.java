package us.renbenix.camera360family.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static us.renbenix.LooperWait.waitFor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import us.renbenix.WebView.ApiDialog;
import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.Utils.AdvPrefUtil;
import us.renbenix.camera360family.AdvFamilyManager;
import us.renbenix.matrix.model.application.StormAdvConfig;
import us.renbenix.matrix.model.jsbridge.NativeJsBridge;
import us.renbenix.WebView.ApiDialogs;
import us.renbenix.WebView.ProgressDialog;
import us.renbenix.camera360family.R;
import us.renbenix.webview.JsWebViewClient;
import us.renbenix.webview.PGJsWebView;
import us.renbenix.webview.bridge.JsBridge;

/** The web page activity as an intent opens it, its JS interfaces and the bridge's replies. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static final String PAGE = "http://127.0.0.1:8089/family.html";

    private WebViewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra(WebviewContants.WEB_VIEW_URL_KEY, PAGE);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(WebViewActivity activity) {
        return shadowOf((PGJsWebView) activity.findViewById(R.id.pg_webview));
    }

    /** The reply the page's callback got: the JSON text inside callback('...'). */
    private static JSONObject reply(ShadowWebView web, String callback) throws Exception {
        String js = web.getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith(callback + "('") && js.endsWith("')"));
        return new JSONObject(js.substring(callback.length() + 2, js.length() - 2));
    }

    @Test
    public void intentOpensThePageWithItsTitleBarAndLinkRules() {
        WebViewActivity activity = open();
        ShadowWebView web = web(activity);
        assertEquals(PAGE, web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_webview_title_bar).getVisibility());

        WebViewClient client = web.getWebViewClient();
        PGJsWebView view = activity.findViewById(R.id.pg_webview);
        client.shouldOverrideUrlLoading(view, "https://127.0.0.1:8089/next.html");
        assertEquals("https://127.0.0.1:8089/next.html", web.getLastLoadedUrl());
        client.shouldOverrideUrlLoading(view, "market://details?id=com.example.app");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.app", store.getDataString());
        assertFalse(activity.isFinishing());
        client.shouldOverrideUrlLoading(view, "scheme://exit");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeLinkWithNoAppToOpenItKeepsThePageOpen() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebViewActivity activity = open();
        ShadowWebView web = web(activity);
        PGJsWebView view = activity.findViewById(R.id.pg_webview);
        web.getWebViewClient().shouldOverrideUrlLoading(view, "market://details?id=com.example.app");
        ((JsInterfaceImp) web.getJavascriptInterface(JsInterfaceImp.ADV_JS)).toInteraction("market://details?id=com.example.app");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void familyPageIsPreloadedAndOpenedFromItsCache() throws Exception {
        String guid = "434cf99e0b44ed861980acf2cfcd7538";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        String config = new JSONObject().put("data", new JSONObject().put("areaList", new JSONArray().put(
                new JSONObject().put("guid", guid).put("advList", new JSONArray().put(new JSONObject()
                        .put("advId", "family").put("advType", "appwall").put("advData", new JSONObject()
                                .put("advProvider", 5).put("clickUrl", base + "/family.html"))))))).toString();
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().equals("/config") ? config : "<html>family</html>")
                    .getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            AdvPrefUtil.getInstance().putString(StormAdvConfig.KEY_SERVER_URL, base + "/config");
            AdvConfigManager.getInstance().scheduleUpdate();
            waitFor(() -> AdvConfigManager.getInstance().getItemHightPrioritys(guid) != null);

            AdvFamilyManager.preLoad(guid);
            File cached = new File(AdvFamilyManager.mCachePath + guid);
            waitFor(cached::exists);
            WebViewActivity home = open();
            AdvFamilyManager.startFamily(home, guid);

            Intent page = shadowOf(home).getNextStartedActivity();
            assertEquals("file://" + cached.getPath(), page.getStringExtra(WebviewContants.WEB_VIEW_URL_KEY));
            assertEquals(base + "/family.html", page.getStringExtra(WebviewContants.WEB_VIEW_ORIGIN_URL));
            WebViewActivity family = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
            assertEquals("file://" + cached.getPath(), web(family).getLastLoadedUrl());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void backButtonRunsThePagesReturnActionThenCloses() throws Exception {
        WebViewActivity activity = open();
        ShadowWebView web = web(activity);
        JsBridge bridge = (JsBridge) web.getJavascriptInterface(JsBridge.JS_NAME);
        bridge.postMessage("{\"api\":\"configReturnBtn\",\"callbackId\":\"1\",\"callbackName\":\"onConfig\","
                + "\"data\":{\"action\":\"js://onBack()\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, reply(web, "onConfig").getInt("status"));

        activity.findViewById(R.id.title_back_btn1).performClick();
        assertEquals("onBack()", web.getLastEvaluatedJavascript());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.title_back_btn1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void familyInterfaceAnswersThePage() throws Exception {
        WebViewActivity activity = open();
        JsInterfaceImp family = (JsInterfaceImp) web(activity).getJavascriptInterface(JsInterfaceImp.ADV_JS);
        assertNotNull(family);
        assertFalse(family.getJSCalled());
        assertEquals("storm", family.getAppName());
        assertEquals(0, family.isDebug());
        assertTrue(family.getJSCalled());

        // the page's statistics land in the app's analytics log
        family.ReportU("family_page_shown", "banner");
        waitFor(() -> logged(activity.getFilesDir(), "family_page_shown"));
    }

    private static boolean logged(File dir, String event) throws Exception {
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isFile() && new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8").contains(event)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void nativeBridgeAnswersThePage() throws Exception {
        WebViewActivity activity = open();
        NativeJsBridge bridge = (NativeJsBridge) web(activity).getJavascriptInterface("JsInterfaceToNative");

        JSONObject params = new JSONObject(bridge.getPublicParams());
        assertEquals("storm", params.getString("appName"));
        assertEquals("android", params.getString("platform"));
        String signature = bridge.getSignature("{\"page\":\"store\",\"id\":\"1\"}");
        assertTrue(signature, signature.matches("[0-9a-f]{32}"));
        assertFalse(signature.equals(bridge.getSignature("{\"page\":\"store\",\"id\":\"2\"}")));

        bridge.getFilterStoreUrl("https://127.0.0.1:8089/store");
        assertEquals("https://127.0.0.1:8089/store", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void bridgeCallIsAnsweredWithItsStatus() throws Exception {
        WebViewActivity activity = open();
        ShadowWebView web = web(activity);
        JsBridge bridge = (JsBridge) web.getJavascriptInterface(JsBridge.JS_NAME);

        bridge.postMessage("{\"api\":\"checkJsApi\",\"callbackId\":\"1\",\"callbackName\":\"onChecked\","
                + "\"data\":{\"jsApiList\":[\"checkJsApi\",\"triggerWechatPay\"]}}");
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject checked = reply(web, "onChecked");
        assertEquals(200, checked.getInt("status"));
        assertEquals("1", checked.getJSONObject("apiResult").getString("checkJsApi"));
        assertEquals("0", checked.getJSONObject("apiResult").getString("triggerWechatPay"));

        bridge.postMessage("{\"api\":\"downloadImage\",\"callbackId\":\"2\",\"callbackName\":\"onImage\",\"data\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10700, reply(web, "onImage").getInt("status"));

        bridge.postMessage("{\"api\":\"triggerWechatPay\",\"callbackId\":\"3\",\"callbackName\":\"onPay\","
                + "\"data\":{\"params\":{\"prepayid\":\"p1\"}}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10699, reply(web, "onPay").getInt("status"));

        bridge.postMessage("{\"api\":\"openSnsClient\",\"callbackId\":\"4\",\"callbackName\":\"onSns\","
                + "\"data\":{\"packageName\":\"com.example.sns\",\"localSchema\":\"sns://user/1\","
                + "\"webSite\":\"https://127.0.0.1:8089/user/1\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, reply(web, "onSns").getInt("status"));
        assertEquals("https://127.0.0.1:8089/user/1", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void certificateErrorAsksTheUser() {
        WebViewActivity activity = open();
        PGJsWebView view = activity.findViewById(R.id.pg_webview);
        List<String> answers = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        SslError error = new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, "https://127.0.0.1:8443/page");

        new JsWebViewClient(view).onReceivedSslError(view, handler, error);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View content = dialog.getWindow().getDecorView();
        assertTrue(text(content).contains("Security warning"));
        assertTrue(text(content).contains("127.0.0.1:8443"));
        ((ApiDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("[proceed]", answers.toString());

        // the host is trusted from now on: no second prompt
        new JsWebViewClient(view).onReceivedSslError(view, handler, error);
        assertEquals("[proceed, proceed]", answers.toString());
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void progressDialogShowsItsMessage() {
        WebViewActivity activity = open();
        ProgressDialog progress = ApiDialogs.showProgressText(activity, "Saving page", true, null, 0);
        assertTrue(progress.isShowing());
        assertTrue(text(progress.getWindow().getDecorView()).contains("Saving page"));

        // values set before show() are shown once it opens
        ProgressDialog bar = new ProgressDialog(activity);
        bar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        bar.setProgress(40);
        bar.show();
        assertEquals(40, bar.getProgress());
        ProgressDialog simple = new ProgressDialog(activity);
        simple.setProgressStyle(ProgressDialog.STYLE_SIMPLE);
        simple.setMessageText("Saving page");
        simple.show();
        assertTrue(simple.isShowing());
    }

    private static String text(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
