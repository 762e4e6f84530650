package us.renbenix.common.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue; initInApp is called once from the Application.
 */
public class HttpRequestQueue {

    private static HttpRequestQueue instance;

    private final RequestQueue queue;

    private HttpRequestQueue(Context context) {
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized void initInApp(Context context, boolean debug) {
        VolleyLog.DEBUG = debug;
        if (instance == null) {
            instance = new HttpRequestQueue(context);
        }
    }

    public static synchronized HttpRequestQueue getInstance() {
        if (instance == null) {
            throw new IllegalStateException("please call HttpRequestQueue.initInApp in application oncreate");
        }
        return instance;
    }

    public <T> Request<T> addRequest(Request<T> request) {
        return queue.add(request);
    }
}
