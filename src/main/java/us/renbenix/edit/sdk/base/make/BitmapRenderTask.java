/*
 * Render task that takes a Bitmap as input and delivers the result as a new Bitmap. loadImage
 * uploads the bitmap into texture 0 of the renderer, and save reads the made image back as ARGB
 * pixels and passes it to the callback, which must be a BitmapCallback.
 */
package us.renbenix.edit.sdk.base.make;

import android.graphics.Bitmap;

import us.renbenix.androidsdk.PGColorBuffer;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class BitmapRenderTask extends ImageTask {
	private static final String TAG = BitmapRenderTask.class.getSimpleName();
	private Bitmap bitmap;

	public BitmapRenderTask() {
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public boolean loadImage() {
		boolean ret;
		// A null bitmap makes the upload return false, so the run ends through onFail.
		boolean flag = renderer.setImageFromBitmap(0, bitmap);

		if (!flag) {
			SdkLog.i(TAG, "setImageFromBitmap fail, mBitmap = " + bitmap);
			ret = false;
		} else {
			ret = true;
		}
		return ret;
	}

	@Override
	public void save() {
		PGColorBuffer pgColorBuffer = renderer.getMakedImage2Buffer();
		if (pgColorBuffer == null) {
			if (callback != null) {
				callback.onFail();
			}
			SdkLog.i(TAG, "getMakedImage2Buffer is null");
		} else {
			// Builds an ARGB_8888 bitmap from the buffer's color array using its width and height.
			Bitmap bitmap = Bitmap.createBitmap(pgColorBuffer.getColorBuffer(),
					pgColorBuffer.getImageWidth(),
					pgColorBuffer.getImageHeight(), Bitmap.Config.ARGB_8888);

			// The listener is cast to BitmapCallback here, so any other TaskCallback type throws
			// ClassCastException.
			if (callback != null) {
				((BitmapCallback) callback).onBitmapReady(bitmap);
			}
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
