/*
 * Process-wide holder for one StringCallback, so code that sets a callback and code that fetches
 * it later share the same slot; setting again replaces the previous callback.
 */
package us.renbenix.callback;

public class CallbackHolder {
    public static CallbackHolder instance;
    StringCallback callback;

    /**
     * Creates the instance lazily on first call, without any locking.
     */
    public static CallbackHolder getInstance() {
        if (instance == null) {
            instance = new CallbackHolder();
        }
        return instance;
    }

    public void setCallback(StringCallback callback) {
        this.callback = callback;
    }

    public StringCallback getCallback() {
        return callback;
    }
}
