/*
 * Extends Volley's Request with Object-valued header and parameter maps that are turned into
 * strings on demand, and uses UTF-8 when no encoding is given. Whenever no retry policy or a null
 * one is given, it falls back to this package's DefaultRetryPolicy. The nested Builder gathers
 * settings and can turn parameters into a URL query string; a concrete builder calls
 * buildUrlSuffix and passes the result and the raw maps to a subclass constructor. Response
 * parsing is left to subclasses, and deliverResponse hands results to the stored listener.
 */
package com.cmcm.newssdk.onews.net.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.cmcm.newssdk.onews.net.retry.DefaultRetryPolicy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest<T> extends Request<T> {

    private Response.Listener<T> listener;
    private String paramsEncoding;
    private Map<String, Object> params;
    private Map<String, Object> headers;

    /**
     * A null shouldCache keeps Volley's own default. applyRetryPolicy(null) installs
     * DefaultRetryPolicy, so every request starts with a 5000 ms timeout and one retry until a
     * builder replaces it.
     */
    public BaseRequest(int method, String url, Map<String, Object> headers, Map<String, Object> params, String paramsEncoding, Boolean shouldCache,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.headers = headers;
        this.params = params;
        this.paramsEncoding = paramsEncoding;
        if (shouldCache != null) {
            setShouldCache(shouldCache);
        }
        applyRetryPolicy((RetryPolicy) null);
        this.listener = listener;
    }

    /**
     * B is the concrete builder type, so the (B) this casts keep chained calls typed as the
     * subclass.
     */
    public static abstract class Builder<T, B extends Builder> {
        protected int method;
        protected String url;
        protected Map<String, Object> headers;
        protected Map<String, Object> params;
        protected String paramsEncoding;
        protected Boolean shouldCache;
        protected Object tag;
        protected RetryPolicy retryPolicy;
        protected Response.Listener<T> listener;
        protected Response.ErrorListener errorListener;

        public B setMethod(int method) {
            this.method = method;
            return (B) this;
        }

        public B setListener(Response.Listener<T> listener) {
            this.listener = listener;
            return (B) this;
        }

        public B setUrl(String url) {
            this.url = url;
            return (B) this;
        }

        public B setParams(Map<String, Object> params) {
            this.params = params;
            return (B) this;
        }

        protected String buildUrlSuffix(int method, Map<String, Object> params, String encoding) {
            String suffix = "";
            boolean hasParams = false;
            // methods 1 and 2 get no query string
            switch (method) {
                // In Volley's Request.Method numbering these are POST and PUT, whose parameters
                // travel in the body through getParams instead.
                case 1:
                case 2: {
                    suffix = "";
                }
                break;
                default: {
                    hasParams = true;
                }
            }

            if (hasParams) {
                // With method 0 and params {q=a b}, the suffix becomes "?q=a+b&": URLEncoder turns
                // the space into +, and the trailing & stays because encodeParams appends one
                // after every pair.
                if (params != null && params.size() > 0) {
                    suffix = "?";
                    String param = "";
                    // A null or empty encoding falls back to UTF-8, matching getParamsEncoding.
                    if (TextUtils.isEmpty(encoding)) {
                        param = encodeParams(params, "UTF-8");
                    } else {
                        param = encodeParams(params, encoding);
                    }
                    suffix += param;
                } else {
                    suffix = "";
                }
            }

            return suffix;
        }

        protected String encodeParams(Map<String, Object> params, String paramsEncoding) {
            StringBuilder encodedParams = new StringBuilder();
            try {
                if (params != null) {
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        // Null or empty keys are dropped, but a null value is still sent, as the
                        // text "null" from String.valueOf.
                        if (!TextUtils.isEmpty(entry.getKey())) {
                            encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                            encodedParams.append('=');
                            encodedParams.append(URLEncoder.encode(String.valueOf(entry.getValue()), paramsEncoding));
                            encodedParams.append('&');
                        }
                    }
                }
                return encodedParams.toString();
            } catch (UnsupportedEncodingException uee) {
                // An unknown charset name surfaces as an unchecked exception that propagates out
                // of buildUrlSuffix.
                throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
            }
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "mMethod=" + method +
                    ", mUrl='" + url + '\'' +
                    ", mHeaders=" + headers +
                    ", mParams=" + params +
                    ", mParamsEncoding='" + paramsEncoding + '\'' +
                    ", mShouldCache=" + shouldCache +
                    ", mTag=" + tag +
                    ", mRetryPolicy=" + retryPolicy +
                    ", mListener=" + listener +
                    ", mErrorListener=" + errorListener +
                    '}';
        }
    }

    /*********************************
     * 重载父类方法
     *******************************/
    public BaseRequest<?> applyRetryPolicy(RetryPolicy retryPolicy) {
        // A null policy maps to a fresh DefaultRetryPolicy, so each request owns its own retry
        // counter and timeout.
        if (retryPolicy != null) {
            super.setRetryPolicy(retryPolicy);
        } else {
            super.setRetryPolicy(new DefaultRetryPolicy());
        }
        return this;
    }

    @Override
    public String getCacheKey() {
        StringBuilder builder = new StringBuilder();
        // Appending the method and the hash of the parameter map keeps requests to the same URL
        // with a different method or different body parameters from sharing a cache entry; key K
        // with method 1 becomes "K1" followed by the hash. If getParams throws, the key simply
        // omits the hash.
        builder.append(super.getCacheKey()).append(getMethod());
        try {
            builder.append(getParams().hashCode());
        } catch (Exception e) {
        }
        return builder.toString();
    }

    @Override
    protected void deliverResponse(T response) {
        // The listener must be non-null by delivery time; the constructor stores whatever the
        // builder held.
        listener.onResponse(response);
    }

    @Override
    public Request setRetryPolicy(RetryPolicy retryPolicy) {
        // Routing Volley's setter through applyRetryPolicy means a null policy also becomes the
        // default here.
        return applyRetryPolicy(retryPolicy);
    }

    @Override
    public Map<String, String> getHeaders() {
        return encodeMap(headers);
    }

    @Override
    protected Map<String, String> getParams() {
        return encodeMap(params);
    }

    @Override
    protected String getParamsEncoding() {
        if (!TextUtils.isEmpty(paramsEncoding)) {
            return paramsEncoding;
        }
        return "UTF-8";
    }

    /**
     * Returns an empty map for null or empty input. Otherwise it builds a new HashMap of values
     * converted with String.valueOf, skipping empty keys, so headers and body parameters hold only
     * String values.
     */
    private static Map<String, String> encodeMap(Map<String, Object> params) {
        Map<String, String> requestParams = null;
        if (params == null || params.isEmpty()) {
            requestParams = Collections.emptyMap();
        } else {
            requestParams = new HashMap<String, String>();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())) {
                    requestParams.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return requestParams;
    }
}
