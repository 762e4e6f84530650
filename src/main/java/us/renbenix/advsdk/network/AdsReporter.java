package us.renbenix.advsdk.network;

import android.content.Context;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.Map;

/**
 * The ad SDK's HTTP calls (reports and ad requests) on the Volley queue of RequestQueueManager.
 * A callback gets the answer parsed into its bean class.
 */
public class AdsReporter implements HttpRequester {
    private static final AdsReporter instance = new AdsReporter();

    public static AdsReporter getInstance() {
        return instance;
    }

    public void init(Context context) {
        RequestQueueManager.getInstance().init(context.getApplicationContext());
    }

    @Override
    public void get(String url, ResponseCallback callback) {
        get(url, null, callback);
    }

    @Override
    public void get(String url, Map<String, String> params, ResponseCallback callback) {
        if (params != null) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
            url = builder.build().toString();
        }
        send(Request.Method.GET, url, null, callback);
    }

    @Override
    public void post(String url, Map<String, String> params, ResponseCallback callback) {
        send(Request.Method.POST, url, params, callback);
    }

    @Override
    public void post(String url, ResponseCallback callback) {
        send(Request.Method.POST, url, null, callback);
    }

    private void send(int method, String url, final Map<String, String> params, final ResponseCallback callback) {
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(String response) {
                if (callback == null) {
                    return;
                }
                Object bean;
                try {
                    bean = new Gson().fromJson(response, callback.getBeanClass());
                } catch (RuntimeException e) {
                    callback.onError(RequestCodes.CODE_FAILURE, e.getMessage());
                    return;
                }
                callback.onSuccess(bean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    NetworkResponse response = error.networkResponse;
                    callback.onError(response == null ? RequestCodes.CODE_FAILURE : response.statusCode,
                            String.valueOf(error.getMessage()));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        RequestQueueManager.getInstance().getRequestQueue().add(request);
    }
}
