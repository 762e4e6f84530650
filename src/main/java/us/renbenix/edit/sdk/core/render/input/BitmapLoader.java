/*
 * Loads an Android Bitmap into the renderer by copying its pixels as ARGB ints. It then optionally
 * rotates, resizes, crops or mirrors the image through a single adjustImage call chosen from the
 * bundle.
 */
package us.renbenix.edit.sdk.core.render.input;

import android.graphics.Bitmap;
import android.os.Bundle;

import us.renbenix.androidsdk.PGRect;
import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class BitmapLoader implements InputLoader<Bitmap> {
    /**
     * Copies all pixels row by row with a stride equal to the width, so a 4x3 bitmap yields a
     * 12-int array.
     */
    private int[] toArgbPixels(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        return pixels;
    }

    @Override
    public boolean load(PGRendererMethod renderer, Bitmap bitmap, Bundle params) {
        boolean result = true;
        // A null bitmap is a caller error and throws, while a recycled one only makes the load
        // return false.
        if (bitmap == null) {
            throw new IllegalArgumentException("Bitmap cannot be NULL!");
        }

        if (bitmap.isRecycled()) {
            SdkLog.w("", "Bitmap already recycled!");
            result = false;
        } else {
            result = renderer.setImageFromARGB(0, toArgbPixels(bitmap), bitmap.getWidth(), bitmap.getHeight());
            if (!result) {
                SdkLog.e("", "Set argb image failed, image:" + bitmap.getWidth() + ", " + bitmap.getHeight());
            }

            if (params != null) {
                int degree = params.getInt("orientation", 0);
                int size = params.getInt("max_length", 0);
                boolean mirror = (params.containsKey("input_mirror_x") || params.containsKey("input_mirror_y"));
                boolean mirrorX = params.getBoolean("input_mirror_x", false);
                boolean mirrorY = params.getBoolean("input_mirror_y", false);
                PGRect cropRect = (PGRect) params.getSerializable("input_adjust_rect");
                // Only the first matching branch runs, in the order rotation, max_length, crop
                // rect, mirror flags. The mirror flags and crop rect are still passed along in the
                // earlier branches, but a rotation does not apply max_length. The second argument
                // is true for quarter turns: 90 or 270 gives true, 180 gives false.
                if (degree != 0) {
                    result = renderer.adjustImage(0, (degree%180 != 0), degree, cropRect, mirrorX, mirrorY, 0, true);
                    if (!result) {
                        SdkLog.e("", "Adjust image failed:" + degree);
                    }
                } else if (size != 0) {
                    result = renderer.adjustImage(0, false, 0, cropRect, mirrorX, mirrorY, size, true);
                    if (!result) {
                        SdkLog.e("", "Adjust image failed:" + degree);
                    }
                } else if (cropRect != null) {
                    result = renderer.adjustImage(0, false, 0, cropRect, mirrorX, mirrorY, size, true);
                    if (!result) {
                        SdkLog.e("", "Adjust image failed:" + degree);
                    }
                } else if (mirror) {
                    result = renderer.adjustImage(0, false, 0, null, mirrorX, mirrorY, size, true);
                    if (!result) {
                        SdkLog.e("", "Adjust image failed:" + degree);
                    }
                }
            }
        }
        return result;
    }

}
