package com.cmcm.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.adsdk.RequestException;
import com.cmcm.orion.adsdk.AdSdk;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts on a worker thread. The address goes to the server in the SDK setting "server_url" when
 * that is set (its scheme and host replace the url's).
 */
public final class HttpClient2 {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /** The outcome of a post, told on the worker thread. */
    public interface HttpCallback {
        void onSuccess(int responseCode, HashMap<String, String> responseHeaders, InputStream inputStream, String contentEncoding, int contentLength);

        void onFailure(int responseCode, RequestException exception);
    }

    private HttpClient2() {
    }

    static String resolve(String url) {
        String server = AdSdk.getSetting("server_url");
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        Uri base = Uri.parse(server);
        return Uri.parse(url).buildUpon().scheme(base.getScheme()).encodedAuthority(base.getEncodedAuthority()).build().toString();
    }

    public static void post(final String url, final String body, final HashMap<String, String> headers, final HttpCallback callback) {
        final String target = resolve(url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(target).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    if (headers != null) {
                        for (Map.Entry<String, String> h : headers.entrySet()) {
                            conn.setRequestProperty(h.getKey(), h.getValue());
                        }
                    }
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    code = conn.getResponseCode();
                    if (code >= 200 && code < 300) {
                        HashMap<String, String> responseHeaders = new HashMap<>();
                        for (Map.Entry<String, java.util.List<String>> h : conn.getHeaderFields().entrySet()) {
                            if (h.getKey() != null && !h.getValue().isEmpty()) {
                                responseHeaders.put(h.getKey(), h.getValue().get(0));
                            }
                        }
                        try (InputStream in = conn.getInputStream()) {
                            callback.onSuccess(code, responseHeaders, in, conn.getContentEncoding(), conn.getContentLength());
                        }
                    } else {
                        callback.onFailure(code, new RequestException(code, "http " + code));
                    }
                } catch (Exception e) {
                    callback.onFailure(code, new RequestException(code, String.valueOf(e)));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
