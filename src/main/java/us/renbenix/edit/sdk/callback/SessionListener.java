/*
 * Single-method callback that receives an activity, a path and a flag named needSave.
 */
package us.renbenix.edit.sdk.callback;

import android.app.Activity;

public interface SessionListener {
    void onStart(Activity activity, String path, boolean needSave);
}
