package com.solrenix.sdk.loader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP request of the SDK, run on a worker thread. The address goes to the server in the
 * setting "server_url" of prefs "solrenix_sdk" when that is set (its scheme and host replace the
 * url's).
 */
public abstract class NetworkTask {

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final Context context;

    public NetworkTask(Context context) {
        this.context = context;
    }

    /** 0 GET, 1 POST. */
    protected abstract int getMethod();

    protected abstract byte[] getBody();

    protected abstract String getUrl();

    protected abstract Map<String, String> getHeaders();

    /** Whether a failed request is tried once more. */
    protected abstract boolean shouldRetry();

    /** The result handed to onSuccess. */
    protected abstract Object parseResponse(Map header, byte[] data);

    /** Starts the request after delayMs; the callback is told on the worker thread. */
    public void execute(final int delayMs, final AsyncCallback callback) {
        callback.onStart();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delayMs);
                } catch (InterruptedException e) {
                    callback.onCancel();
                    return;
                }
                Object result = null;
                boolean done = false;
                for (int attempt = 0; !done && attempt < (shouldRetry() ? 2 : 1); attempt++) {
                    try {
                        result = send();
                        done = true;
                    } catch (Exception e) {
                        done = false;
                    }
                }
                if (done) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    private String resolveUrl() {
        String url = getUrl();
        String server = context.getSharedPreferences("solrenix_sdk", Context.MODE_PRIVATE).getString("server_url", null);
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        Uri base = Uri.parse(server);
        return Uri.parse(url).buildUpon().scheme(base.getScheme()).encodedAuthority(base.getEncodedAuthority()).build().toString();
    }

    private Object send() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(resolveUrl()).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            Map<String, String> headers = getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (getMethod() == 1) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(getBody());
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new java.io.IOException("http " + code);
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    data.write(buf, 0, n);
                }
            }
            return parseResponse(conn.getHeaderFields(), data.toByteArray());
        } finally {
            conn.disconnect();
        }
    }
}
