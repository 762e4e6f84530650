package us.renbenix.advsdk.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

import us.renbenix.advsdk.Bean.AdsItem;
import us.renbenix.advsdk.utils.AdsLog;
import us.renbenix.net.http.ssl.SslSocketFactories;

/**
 * Follows an ad's click URL hop by hop to find its landing page. It reports the outcome to the
 * item's stat URL and then tells the listener.
 */
public class GetDestUrlTask extends BaseTask {
    private final int timeoutMs = 5000;
    private static final int MAX_REDIRECTS = 20;

    private AdsItem adItem;
    private ClickUrlListener listener;
    private Handler handler;
    private String marketPrefix = "market://";
    private String playStorePrefix = "https://play.google.com";
    private String clickPath = "/click";

    public GetDestUrlTask(Context contextRef, AdsItem item,
                          ClickUrlListener listener) {
        super(contextRef);
        this.adItem = item;
        this.listener = listener;
        try {
            // Listener callbacks are posted to the main thread through this handler.
            handler = new Handler(Looper.getMainLooper());
        } catch (Exception e) {
            AdsLog.log("AdvGetDestUrlTask:new handler failed");
        }
    }

    private String resolveRelativeUrl(String lastUrl, String apendUrl) {
        if (TextUtils.isEmpty(lastUrl) || TextUtils.isEmpty(apendUrl))
            return lastUrl;

        try {
            URL url = new URL(lastUrl);
            String domain = url.getHost();
            StringBuilder nextUrl = new StringBuilder();
            nextUrl.append(url.getProtocol()).append("://").append(domain)
                    .append(apendUrl);
            return nextUrl.toString();
        } catch (MalformedURLException e) {
            return lastUrl;
        }
    }

    private void notifySuccess(final String url, final int jumpCount) {
        if (listener != null) {
            if (handler == null) {
                listener.onSuccess(adItem.clickUrl, url, jumpCount);
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(adItem.clickUrl, url, jumpCount);
                }
            });
        }
    }

    private void notifyFailure(final String error) {
        if (listener != null) {
            if (handler == null) {
                listener.onFailure(adItem.clickUrl, error);
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(adItem.clickUrl, error);
                }
            });
        }
    }

    /**
     * A market: link or a Play Store page ends the walk and becomes the landing URL without being
     * requested.
     */
    private boolean isMarketUrl(String url) {
        if (!TextUtils.isEmpty(url)
                && (url.startsWith(marketPrefix) || url
                .startsWith(playStorePrefix))) {
            return true;
        }
        return false;
    }

    /**
     * A relative /click location also ends the walk, once it is resolved against the current host.
     */
    private boolean isClickPath(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith(clickPath)) {
            return true;
        }
        return false;
    }

    @Override
    protected void doWork() {
        // Without a click URL nothing is reported and the listener gets a failure.
        if (adItem == null || TextUtils.isEmpty(adItem.clickUrl)) {
            notifyFailure("clickurl is null");
            return;
        }
        try {
            // 解析落地页
            ResolveResult result = resolve(adItem.clickUrl);
            // 上报结果
            if (!TextUtils.isEmpty(adItem.stat)) {
                String url;
                // Sent whether or not a landing page was found, so failures reach the stat URL
                // too.
                JSONObject json = new JSONObject();
                json.put("referTimeCost", result.timeCost);
                json.put("referCount", result.redirectCount);
                json.put("landingUrl", result.landingUrl);
                json.put("referErrno", result.errorCode);
                json.put("referError",
                        TextUtils.isEmpty(result.errorMessage) ? ""
                                : result.errorMessage);
                String data = json.toString();
                data = new String(data.getBytes(), "UTF-8");
                // Decoded before encryption, so percent escapes in landingUrl arrive as plain
                // characters and '+' becomes a space.
                data = URLDecoder.decode(data, "UTF-8");
                url = adItem.stat;
                url += ("&data=" + encryptParam(data));
                AdsReporter.getInstance().post(url, null);
            }
            // No landing URL, as after three failed attempts, counts as failure.
            if (result != null && !TextUtils.isEmpty(result.landingUrl)) {
                notifySuccess(result.landingUrl, result.redirectCount);
            } else {
                notifyFailure("get failed");
            }
        } catch (Exception e) {
            notifyFailure("get failed");
        }
    }

    /**
     * Redirects are followed here rather than by the connection, so each Location can be inspected
     * and counted. Throws IOException when the SSL factory cannot be built or a URL cannot be
     * opened.
     */
    public ResolveResult resolve(String urlString) throws IOException {
        SSLSocketFactory socketFactory;
        try {
            socketFactory = SslSocketFactories.getSslSocketFactory();
        } catch (Exception e) {
            throw new IOException("pg: ssl error");
        }
        ResolveResult result = new ResolveResult();
        String lastJump;
        // 出错时从原始地址重新请求，最多 3 次
        int retryCount = 0;
        int redirectCount = 0;
        String errorMessage;
        result.requestUrl = urlString;
        long starttime = System.currentTimeMillis();
        AdsLog.log("start url:" + urlString);
        // Stops when lastJump is empty or null, after three failures, or after MAX_REDIRECTS hops
        // in a row (a redirect loop), which leaves landingUrl unset. lastJump is null after a
        // 200, a store link or a click path, and empty after a 3xx without Location, which leaves
        // landingUrl unset.
        for (String lastUrlString = urlString;
             !TextUtils.isEmpty(lastUrlString) && retryCount < 3 && redirectCount < MAX_REDIRECTS;
             lastUrlString = lastJump) {
            URL url = new URL(lastUrlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();
            try {
                urlConnection.setInstanceFollowRedirects(false);
                if (urlConnection instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) urlConnection)
                            .setSSLSocketFactory(socketFactory);
                }
                urlConnection.setRequestMethod("GET");
                // Connecting and reading are each bounded at 5 s.
                urlConnection.setConnectTimeout(timeoutMs);
                urlConnection.setReadTimeout(timeoutMs);
                urlConnection.setRequestProperty("Connection", "keep-alive");
                urlConnection
                        .setRequestProperty("accept-charset", "utf-8");
                urlConnection
                        .setRequestProperty("Content-Type", "text/xml");

                try {
                    int responseCode = urlConnection.getResponseCode();
                    switch (responseCode) {
                        case HttpURLConnection.HTTP_OK:
                            result.errorCode = 0;
                            result.landingUrl = lastUrlString;
                            result.redirectCount = redirectCount;
                            result.timeCost = System.currentTimeMillis() - starttime;
                            lastJump = null;
                            break;
                        case HttpURLConnection.HTTP_MOVED_PERM:
                        case HttpURLConnection.HTTP_MOVED_TEMP:
                        case HttpURLConnection.HTTP_SEE_OTHER:
                        case 307:
                        case 308:
                            lastJump = urlConnection.getHeaderField("Location");
                            if (TextUtils.isEmpty(lastJump)) {
                                lastJump = urlConnection
                                        .getHeaderField("location");
                            }
                            AdsLog.log("redirect:" + lastJump);
                            // Counted before the checks below, so a store link sent directly by
                            // the click URL gives redirectCount 1.
                            redirectCount += 1;
                            if (isMarketUrl(lastJump)) {
                                result.errorCode = 0;
                                result.landingUrl = lastJump;
                                result.redirectCount = redirectCount;
                                result.timeCost = System.currentTimeMillis()
                                        - starttime;
                                lastJump = null;
                            } else if (isClickPath(lastJump)) {

                                AdsLog.log("click appnext: last jump is"
                                        + lastUrlString + "   appendurl is:"
                                        + lastJump);
                                result.errorCode = 0;
                                result.landingUrl = resolveRelativeUrl(lastUrlString,
                                        lastJump);
                                result.redirectCount = redirectCount;
                                result.timeCost = System.currentTimeMillis()
                                        - starttime;
                                lastJump = null;
                            } else if (!TextUtils.isEmpty(lastJump)) {
                                // A relative Location is resolved against the URL that sent it.
                                lastJump = new URL(url, lastJump).toString();
                            }
                            break;
                        default:
                            // Any other status restarts from the original URL with the hop count
                            // reset, including 404. After the third failure the loop
                            // ends and errorCode keeps the last status.
                            result.errorCode = responseCode;
                            retryCount++;
                            redirectCount = 0;
                            lastJump = urlString;
                            break;
                    }
                } catch (Exception e) {
                    if (e == null) {
                        errorMessage = null;
                    } else {
                        errorMessage = e.getMessage();
                    }
                    // Read errors count toward the same three retries as bad statuses.
                    result.errorCode = 1001;
                    result.errorMessage = errorMessage;
                    retryCount++;
                    redirectCount = 0;
                    lastJump = urlString;
                }
            } finally {
                // 别忘了关闭请求
                urlConnection.disconnect();
            }
        }
        AdsLog.log("final url:" + (result != null ? result.landingUrl
                : "null"));
        return result;
    }

    /**
     * errorCode is 0 on success, the HTTP status after a bad response, or 1001 after an exception.
     */
    class ResolveResult {
        String requestUrl;
        String landingUrl;
        int redirectCount;
        /**
         * Milliseconds from the first request to the landing decision; 0 if none was reached.
         */
        float timeCost;
        int errorCode;
        String errorMessage;
    }
}
