/*
 * Base listener for render tasks; tasks cast it to BitmapCallback or SaveCallback to report
 * success.
 */
package us.renbenix.edit.sdk.base.make;

public interface TaskCallback {
	void onFail();
}
