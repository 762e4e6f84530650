/*
 * Holds two bitmaps in public mutable fields, with no behavior of its own.
 */
package us.renbenix.edit.sdk.base.support;

import android.graphics.Bitmap;

public class BitmapPair {
	public Bitmap first;

	public Bitmap second;
}
