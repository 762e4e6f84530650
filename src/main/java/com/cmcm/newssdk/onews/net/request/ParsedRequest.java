/*
 * Turns raw network bytes into a String with decodeBody, then hands it to the subclass's
 * parseData, and wraps the result with cache headers parsed from the same response. Subclasses
 * supply only parseData; ParsedBuilder adds nothing beyond narrowing the builder type.
 */
package com.cmcm.newssdk.onews.net.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public abstract class ParsedRequest<T> extends BaseRequest<T> {

    protected static abstract class ParsedBuilder<T, B extends ParsedBuilder> extends BaseRequest.Builder<T, B> {
    }

    public ParsedRequest(int method, String url, Map<String, Object> headers, Map<String, Object> params, String paramsEncoding, Boolean shouldCache,
                         Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, headers, params, paramsEncoding, shouldCache, listener, errorListener);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String data = decodeBody(response);
        Response<T> output = null;
        try {
            T result = parseData(data);
            output = Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (VolleyError e) {
            output = Response.error(e);
        }
        return output;
    }

    protected abstract T parseData(String data) throws VolleyError;

    protected String decodeBody(NetworkResponse response) {
        String result = "";
        // 优先按Response的默认编码解析
        try {
            // The charset comes from the Content-Type header, with getParamsEncoding (UTF-8 unless
            // set) as the default when the header names none.
            result = new String(response.data, HttpHeaderParser.parseCharset(response.headers, getParamsEncoding()));
        } catch (UnsupportedEncodingException e) {
            // fallback
            try {
                // If the header names an unknown charset, decoding retries with the request's own
                // encoding and then with the platform default.
                result = new String(response.data, getParamsEncoding());
            } catch (UnsupportedEncodingException ex) {
                // not care
                result = new String(response.data);
            }
        }
        return result;
    }
}
