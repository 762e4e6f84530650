/*
 * Task callback that receives the rendered Bitmap instead of a saved file.
 */
package us.renbenix.edit.sdk.base.make;

import android.graphics.Bitmap;

public interface BitmapCallback extends TaskCallback {
    public void onBitmapReady(Bitmap bitmap);
}
