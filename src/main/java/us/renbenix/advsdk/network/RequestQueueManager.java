package us.renbenix.advsdk.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import us.renbenix.advsdk.utils.AdsLog;
import us.renbenix.net.http.ssl.SslSocketFactories;

class RequestQueueManager {
    private static RequestQueueManager instance;

    public static RequestQueueManager getInstance() {
        if (instance == null) {
            instance = new RequestQueueManager();
        }
        return instance;
    }

    private RequestQueue requestQueue = null;
    private Context context = null;
    /**
     * A zero-length array used only as the lock for creating the queue once.
     */
    private byte[] lock = new byte[0];

    public RequestQueueManager() {

    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Only logs when init was never called. The first call that must build the queue then throws
     * IllegalArgumentException, and once built the queue is reused even if init is called again.
     */
    public RequestQueue getRequestQueue() {
        if (context == null) {
            AdsLog.log("please init volley first!");
        }
        if (requestQueue == null) {
            synchronized (lock) {
                // Checked again under the lock so threads racing here build just one queue.
                if (requestQueue == null) {
                    if (context != null) {
                        requestQueue = Volley.newRequestQueue(context,
                                new SslSocketFactories());
                    } else {
                        throw new IllegalArgumentException(
                                "please call HttpRequestQueue.initInApp in application oncreate");
                    }
                }
            }
        }
        return requestQueue;
    }
}
