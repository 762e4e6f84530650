package us.renbenix.matrix.model.iap.callback;

import java.util.Map;

/**
 * Callback returning a map of keys to Boolean statuses, or an error message.
 */
public interface StatusCallback {
    void onResults(Map<String, Boolean> statuses);

    void onError(String message);
}
