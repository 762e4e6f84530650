/*
 * Render task that takes a Bitmap as input, runs the base render pipeline and draws the result to
 * the screen at the size given by setSize, reporting to a SaveCallback.
 */
package us.renbenix.edit.sdk.base.make;

import android.graphics.Bitmap;

import us.renbenix.edit.sdk.core.utils.SdkLog;

public class EditState extends ImageTask {
	private static final String TAG = EditState.class.getSimpleName();
	private Bitmap bitmap;
	private int width;
	private int height;

	public EditState() {
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setBitmap(Bitmap photo) {
		bitmap = photo;
	}

	@Override
	public boolean loadImage() {
		boolean ret;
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
		// Draws texture 0 at origin (0, 0) with the set width and height; both are 0 until setSize
		// is called.
		boolean ret = renderer.getMakedImage2Screen(0, 0, 0, width, height);
		if (!ret) {
			if (callback != null) {
				callback.onFail();
			}
			SdkLog.i(TAG, "getMakedImage2Screen is fail");
		} else {
			// The listener must be a SaveCallback, as it is cast here on success.
			if (callback != null) {
				((SaveCallback) callback).onSaved();
			}
		}
	}
}
