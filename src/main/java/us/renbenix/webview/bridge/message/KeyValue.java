/*
 * Pairs a string key with a boolean flag that ApiResultsResult serializes.
 */
package us.renbenix.webview.bridge.message;

public class KeyValue {
    String key;
    boolean value;

    public KeyValue(String key, boolean value) {
        this.key = key;
        this.value = value;
    }
}
