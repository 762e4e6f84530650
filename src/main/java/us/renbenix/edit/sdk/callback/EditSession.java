/*
 * Lazily created process-wide holder that pairs a SessionListener with a key. set replaces both
 * together. The getters return whatever was last set, or null before any call to set.
 */
package us.renbenix.edit.sdk.callback;

public class EditSession {
    private static EditSession instance;

    private String key;

    private SessionListener listener;

    public static EditSession getInstance() {
        if (instance == null) {
            instance = new EditSession();
        }
        return instance;
    }

    public void set(SessionListener listener, String key) {
        this.listener = listener;
        this.key = key;
    }

    public SessionListener getListener() {
        return listener;
    }

    public String getKey() {
        return key;
    }


}
