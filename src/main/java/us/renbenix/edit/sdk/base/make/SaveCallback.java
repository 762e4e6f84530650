/*
 * Task callback told through onSaved once the output file has been written.
 */
package us.renbenix.edit.sdk.base.make;

public interface SaveCallback extends TaskCallback {
    public void onSaved();
}
