/*
 * Decodes response bodies as text using the charset named in the Content-Type header; parseType is
 * ignored.
 */
package us.renbenix.common.network.request.strategy;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class StringParser implements IAcceptParser<String> {

    private final static String PROTOCOL_ACCEPT = "text/plain";

    @Override
    public String getAcceptType() {
        return PROTOCOL_ACCEPT;
    }

    @Override
    public Response parseNetworkResponse(NetworkResponse response, Type parseType) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // If the charset name is not supported, this falls back to the platform default
            // charset instead of failing the request.
            parsed = new String(response.data);
        }
        // The cache metadata comes from the response headers.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
