/*
 * Plain settings holder for upload behaviour: a mechanism name, a time interval, a batch quantity,
 * and flags for uploading after a push, on start-up and on exit. Defaults are batchInQuantum with
 * quantity 5, interval 1.0, on-exit uploads on and the other two flags off. The KEY_ constants are
 * string names for these settings.
 */
package us.renbenix.bigdata;

public class BDUploadConfig {

    /**
     * Kept as the enum constant's name string, and the setter accepts any string. Mechanisms are
     * compared by name, as BDUploadReceiver does with batchInTime.name().
     */
    private String mechanism = UploadMechanism.batchInQuantum.name();
    /**
     * A float, so fractional intervals such as 0.05 can be expressed.
     */
    private float timeInterval = 1.0f;
    private boolean postPushEnabled = false;
    private boolean onStartUpEnabled = false;
    private int quantity = 5;
    private boolean onExitEnabled = true;

    public static final String KEY_MECHANISM = "mechanism";
    public static final String KEY_NUM = "num";
    public static final String KEY_POST_PUSH = "postPush";
    public static final String KEY_ON_START_UP = "onStartUp";
    public static final String KEY_ON_START_UP_DELAY = "onStartUpDelay";
    public static final String KEY_ON_EXIT = "onExit";

    /**
     * Upload strategies; mechanism holds one of their names as text.
     */
    public enum UploadMechanism {
        batchOnStartup, batchInTime, batchInQuantum
    }

    public void setTimeInterval(float timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setMechanism(String mechanism) {
        this.mechanism = mechanism;
    }

    public void setOnStartUpEnabled(boolean onStartUpEnabled) {
        this.onStartUpEnabled = onStartUpEnabled;
    }

    public boolean isOnStartUpEnabled() {
        return onStartUpEnabled;
    }

    public String getMechanism() {
        return mechanism;
    }

    public void setPostPushEnabled(boolean postPushEnabled) {
        this.postPushEnabled = postPushEnabled;
    }

    public float getTimeInterval() {
        return timeInterval;
    }

    public void setOnExitEnabled(boolean onExitEnabled) {
        this.onExitEnabled = onExitEnabled;
    }

    public boolean isPostPushEnabled() {
        return postPushEnabled;
    }

    public boolean isOnExitEnabled() {
        return onExitEnabled;
    }

    public int getQuantity() {
        return quantity;
    }
}
