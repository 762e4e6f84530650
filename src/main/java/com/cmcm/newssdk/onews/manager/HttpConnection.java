package com.cmcm.newssdk.onews.manager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A GET over HttpURLConnection: get(url), the timeouts, then code() and body() (UTF-8 text).
 * Failures surface as RuntimeException, which the callers catch.
 */
public class HttpConnection {
    private final HttpURLConnection connection;
    private int code = -1;

    private HttpConnection(String url) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
    }

    public static HttpConnection get(CharSequence url) {
        try {
            return new HttpConnection(url.toString());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public HttpConnection connectTimeout(int millis) {
        connection.setConnectTimeout(millis);
        return this;
    }

    public HttpConnection readTimeout(int millis) {
        connection.setReadTimeout(millis);
        return this;
    }

    public int code() {
        if (code == -1) {
            try {
                code = connection.getResponseCode();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return code;
    }

    public String body() {
        InputStream in = null;
        try {
            in = code() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            connection.disconnect();
        }
    }
}
