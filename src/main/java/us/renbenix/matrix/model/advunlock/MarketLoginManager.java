/*
 * Logs the device into the app-store server and opens that server's main page in an in-app web
 * view. login() collects device identifiers, signs them with buildSign and posts them through a
 * Volley queue. The response listener stores a token only when the reply carries code 1000.
 * isLoggedIn and openMainPage both read that token, so openMainPage does nothing until a
 * successful login response has arrived. The single instance comes from getInstance, and its
 * private constructor creates the request queue.
 */
package us.renbenix.matrix.model.advunlock;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import us.renbenix.camera360family.webview.WebViewActivity;
import us.renbenix.advconfigdata.Utils.AdvSystemUtils;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.application.MyApplication;
import us.renbenix.matrix.model.settings.PreferenceUtils;

/**
 * @description 应用商店登陆获取广告
 */
public class MarketLoginManager {
    /**
     * Static, but assigned only in the private constructor, so it exists once getInstance has run
     * for the first time.
     */
    private static RequestQueue requestQueue;
    private static MarketLoginManager instance;
    private final String appId = "YOUR_APP_ID";
    private final String appSecret = "YOUR_APP_SECRET";
    // the app store's server: the setting market_server_url, else this machine
    private final String serverUrl = PreferenceUtils.getServerUrl(MyApplication.getAppContext(), "market_server_url", R.string.market_server_url);
    /**
     * Fields initialise in declaration order, so serverUrl is already set when these two URLs are
     * built from it.
     */
    private final String loginUrl = serverUrl + "/mb_aduserlogin.json";
    private final String mainUrl = serverUrl + "/mb_tomainindex.html";

    /**
     * Stays null until a login reply with code 1000 arrives; isLoggedIn and openMainPage treat
     * null or empty as logged out.
     */
    private String token;

    private MarketLoginManager() {
        requestQueue = Volley.newRequestQueue(MyApplication.getContext());
    }

    /**
     * Returns the lowercase hex MD5 of pwd's bytes in the platform default charset, or null if MD5
     * is unavailable; a null pwd throws.
     */
    public static String md5(String pwd) {
        String md5Code = null;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(pwd.getBytes());
            byte[] result = md.digest();
            StringBuffer buffer = new StringBuffer("");
            for (int i = 0; i < result.length; i++) {
                int number = result[i];
                // Java bytes are signed, so adding 256 turns -5 into 251 and toHexString gives
                // "fb" instead of "fffffffb".
                if (number < 0) {
                    number += 256;
                }
                // Pads one-digit values, so 10 becomes "0a" and the result is always 32
                // characters.
                if (number < 16) {
                    buffer.append("0");
                }
                buffer.append(Integer.toHexString(number));
            }
            md5Code = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5Code;
    }

    // 签名：md5(密钥 + 参数值拼接 + 时间戳)，同时把时间戳写入参数
    private String buildSign(HashMap<String, String> params) {
        // Values are joined with no separators in this fixed order; a missing key appends the text
        // "null".
        StringBuffer buffer = new StringBuffer();
        buffer.append(params.get("accid"));
        buffer.append(params.get("andid"));
        buffer.append(params.get("appid"));
        buffer.append(params.get("imei"));
        buffer.append(params.get("os"));
        buffer.append(params.get("os_version"));

        long time = System.currentTimeMillis() / 1000;
        // The same seconds value goes into the hash and into params, so the server gets the exact
        // time that was signed.
        params.put("time", "" + time);

        String raw = appSecret + buffer.toString() + time;

        String md5 = md5(raw);
        return md5;
    }

    public static synchronized MarketLoginManager getInstance() {
        if (instance == null) {
            instance = new MarketLoginManager();
        }
        return instance;
    }

    public void login() {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("accid", AdvSystemUtils.getAid(MyApplication.getAppContext()));
        params.put("andid", AdvSystemUtils.getAndroidId(MyApplication.getAppContext()));
        params.put("appid", appId);
        params.put("imei", AdvSystemUtils.getIMEI(MyApplication.getAppContext()));
        params.put("os", "android");
        params.put("os_version", String.valueOf(Build.VERSION.RELEASE));
        // This must run after the six fields are put, because buildSign reads them; it also adds
        // "time" to params.
        params.put("sign", buildSign(params));

        StringRequest request = new StringRequest(StringRequest.Method.POST,
                loginUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            final JSONObject jsonObject = new JSONObject(response);
                            // Any other code leaves the token unchanged. A malformed reply or a
                            // missing field is caught below and only printed.
                            if (jsonObject.getInt("code") == 1000) {
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                String token = dataObj.getString("token");
                                MarketLoginManager.this.token = token;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    // Network and HTTP errors are ignored, so the token keeps its previous value.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };

        requestQueue.add(request);
    }

    public Boolean isLoggedIn() {
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        return true;
    }

    public void openMainPage() {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // The token is appended to the URL without encoding.
        String postfix = "?token=" + token;
        String url = mainUrl + postfix;
        Intent mWebViewIntent = new Intent(MyApplication.getAppContext(), WebViewActivity.class);
        mWebViewIntent.putExtra("web_view_url", url);
        mWebViewIntent.putExtra("web_view_hide_title_bar", true);
        // Required because the activity is started from the application context rather than from
        // an activity.
        mWebViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getAppContext().startActivity(mWebViewIntent);
    }
}
