/*
 * Render task that works on whatever the renderer already holds: loadImage and render both succeed
 * without doing anything, so save only reads back the made image. It passes a Bitmap copy to the
 * BitmapCallback and then also draws the image to the screen area sized by setSize.
 */
package us.renbenix.edit.sdk.base.make;

import android.graphics.Bitmap;

import us.renbenix.androidsdk.PGColorBuffer;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class ColorBufferRenderTask extends ImageTask {
	private static final String TAG = ColorBufferRenderTask.class.getSimpleName();
	private int width;
	private int height;

	public ColorBufferRenderTask() {
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	/**
	 * Replaces the base render, so no effect, adjustment or make call runs.
	 */
	public boolean render() {
		return true;
	}

	@Override
	public boolean loadImage() {
		return true;
	}

	@Override
	public void save() {
		PGColorBuffer pgColorBuffer = renderer.getMakedImage2Buffer();
		if (pgColorBuffer == null) {
			if (callback != null) {
				callback.onFail();
			}
			SdkLog.i(TAG, "pgColorBuffer is null");
		} else {
			Bitmap bitmap = Bitmap.createBitmap(pgColorBuffer.getColorBuffer(),
					pgColorBuffer.getImageWidth(),
					pgColorBuffer.getImageHeight(), Bitmap.Config.ARGB_8888);

			if (callback != null) {
				((BitmapCallback) callback).onBitmapReady(bitmap);
			}

			boolean ret;
			// The screen draw runs after the callback already has the bitmap, and its failure is
			// only logged; width and height are 0 until setSize is called.
			ret = renderer.getMakedImage2Screen(0, 0, 0, width, height);
			if (!ret) {
				SdkLog.i(TAG, "getMakedImage2Screen is fail");
			}
		}
	}
}
