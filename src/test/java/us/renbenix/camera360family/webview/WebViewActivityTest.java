package us.renbenix.camera360family.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.WebView.ApiDialog;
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
    public void backButtonClosesThePageWithoutHistory() {
        WebViewActivity activity = open();
        activity.findViewById(R.id.title_back_btn1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void familyInterfaceAnswersThePage() {
        WebViewActivity activity = open();
        JsInterfaceImp family = (JsInterfaceImp) web(activity).getJavascriptInterface(JsInterfaceImp.ADV_JS);
        assertNotNull(family);
        assertFalse(family.getJSCalled());
        assertEquals("storm", family.getAppName());
        assertEquals(0, family.isDebug());
        assertTrue(family.getJSCalled());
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
