package us.renbenix.common.network.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.common.network.request.strategy.IAcceptParser;
import us.renbenix.common.network.request.strategy.ProtobufParser;
import us.renbenix.common.network.request.strategy.StringParser;

/**
 * Volley request whose reply is parsed by the IAcceptParser of its response type: a String with
 * StringParser, a protobuf message class with ProtobufParser. Results go to the listeners set
 * with setListener (RxVolley sets them).
 */
public class VolleyBaseRequest<T> extends Request<T> {

    private final Map<String, String> headers;
    private final String cacheKey;
    private final Class respType;
    private final IAcceptParser parser;
    private Response.Listener<T> listener;
    private Response.ErrorListener errorListener;

    public VolleyBaseRequest(int method, String url, Map<String, String> headers, String cacheKey, Class respType) {
        super(method, url, null);
        this.headers = headers;
        this.cacheKey = cacheKey;
        this.respType = respType;
        this.parser = String.class.equals(respType) ? new StringParser() : new ProtobufParser();
    }

    public void setListener(Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> all = new HashMap<>();
        all.put("Accept", parser.getAcceptType());
        if (headers != null) {
            all.putAll(headers);
        }
        return all;
    }

    @Override
    public byte[] getBody() {
        try {
            return super.getBody();
        } catch (AuthFailureError e) {
            return null;
        }
    }

    @Override
    public String getCacheKey() {
        return TextUtils.isEmpty(cacheKey) ? super.getCacheKey() : cacheKey;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return parser.parseNetworkResponse(response, respType);
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
