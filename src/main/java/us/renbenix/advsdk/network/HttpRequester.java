package us.renbenix.advsdk.network;

import java.util.Map;

/**
 * Methods return nothing; every outcome arrives through the callback.
 */
public interface HttpRequester {
    void get(String url, ResponseCallback callback);
    void get(String url,Map<String, String> params, ResponseCallback callback);
    void post(String url,Map<String, String> params, ResponseCallback callback);
    void post(String url, ResponseCallback callback);
}
