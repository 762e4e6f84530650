package us.renbenix.common.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import us.renbenix.common.network.request.strategy.StringParser;

/**
 * A request whose reply is text; subclasses take it in onResponse and failures in onErrorResponse.
 */
public abstract class HttpStringRequest extends Request<String> {

    public HttpStringRequest(int method, String url) {
        super(method, url, null);
    }

    protected abstract void onResponse(Object response);

    protected abstract void onErrorResponse(Exception e);

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return new StringParser().parseNetworkResponse(response, String.class);
    }

    @Override
    protected void deliverResponse(String response) {
        onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        onErrorResponse(error);
    }
}
