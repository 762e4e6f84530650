/*
 * Issues HTTP GET requests through HttpConnection with 10-second connect and read timeouts.
 * fetchString returns the response body directly, while openConnection returns the configured
 * connection so the caller can read the code and body. In debug builds, both methods first log the
 * URL together with its hexadecimal MD5 and a running count of requests for that URL. The counts
 * are kept in the shared hitCounts map.
 */
package com.cmcm.newssdk.onews.manager;

import android.text.TextUtils;

import com.cmcm.newssdk.onews.flags.DebugLog;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 *  网络处理
 */
public class HttpClientUtil {

    public final static String EMPTY = "";

    @SuppressWarnings("unused")
    public final static int DEFAULT_PORT = 80;
    /**
     * 1000 * 10 is 10000 milliseconds; the same value is used for both timeouts.
     */
    public final static int CONNECT_TIMEOUT = 1000 * 10;
    public final static int READ_TIMEOUT = 1000 * 10;

    private static String lastTag;

    /**
     * 做URL访问
     *
     * @param url
     * @return 字符串
     */
    @SuppressWarnings("resource")
    public static String fetchString(String url) {

        // A null or empty URL returns "" without any network call.
        if (TextUtils.isEmpty(url)) {
            return EMPTY;
        }

        HttpConnection connection;

        if (DebugLog.DEBUG) {
            try {
                // Hashes the URL bytes in the platform default charset. Each byte becomes two
                // lowercase hex digits, high nibble first, so 0xA5 gives "a5" and the key is 32
                // characters long.
                byte[] bytes = MessageDigest.getInstance("MD5").digest(url.getBytes());
                if (bytes != null) {
                    StringBuilder builder = new StringBuilder(bytes.length * 2);
                    for (byte b : bytes) {
                        builder.append("0123456789abcdef".charAt((b & 0xF0) >>> 4));
                        builder.append("0123456789abcdef".charAt((b & 0x0F)));
                    }
                    String key = builder.toString();
                    // The count starts at 0 for a new key and is incremented before it is stored,
                    // so the first request for a URL logs 1.
                    int count = hitCounts.get(key) == null ? 0 : hitCounts.get(key);
                    hitCounts.put(key, ++count);
                    DebugLog.log(String.format("HTTP GET: [%s/%d]  %s", key, count, url));
                }
            } catch (Exception e) { // ignored
            }
        }

        // The URL is cast to CharSequence to select that overload of get.
        connection = HttpConnection.get((CharSequence) url);
        return connection.connectTimeout(CONNECT_TIMEOUT).readTimeout(READ_TIMEOUT).body();

    }


    public static HttpConnection openConnection(String url) {

        // Unlike fetchString, an empty URL throws here. The callers in NewsRequestManager catch it
        // as an ordinary Exception.
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("url is Empty");
        }

        if (DebugLog.DEBUG) {
            try {
                byte[] bytes = MessageDigest.getInstance("MD5").digest(url.getBytes());
                if (bytes != null) {
                    StringBuilder builder = new StringBuilder(bytes.length * 2);
                    for (byte b : bytes) {
                        builder.append("0123456789abcdef".charAt((b & 0xF0) >>> 4));
                        builder.append("0123456789abcdef".charAt((b & 0x0F)));
                    }
                    String key = builder.toString();
                    int count = hitCounts.get(key) == null ? 0 : hitCounts.get(key);
                    hitCounts.put(key, ++count);
                    DebugLog.log(String.format("HTTP GET: [%s/%d]  %s", key, count, url));
                }
            } catch (Exception e) { // ignored
            }
        }

        return HttpConnection.get((CharSequence) url).connectTimeout(CONNECT_TIMEOUT).readTimeout(READ_TIMEOUT);
    }

    /**
     * Written only when DebugLog.DEBUG is set. It grows by one entry per distinct URL and is never
     * cleared.
     */
    static Map<String, Integer> hitCounts = new HashMap<>();
}
