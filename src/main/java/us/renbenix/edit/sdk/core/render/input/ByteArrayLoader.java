/*
 * Loads raw bytes into the renderer, either as encoded image data or as a YUV420SP camera frame,
 * chosen by the bundle's image_format. It then optionally rotates or crops the image and logs the
 * time of each step. The returned flag is true only when both the image set and any adjust call
 * succeeded.
 */
package us.renbenix.edit.sdk.core.render.input;

import android.os.Bundle;

import us.renbenix.androidsdk.PGRect;
import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class ByteArrayLoader implements InputLoader<byte[]> {

    @Override
    public boolean load(PGRendererMethod renderer, byte[] input, Bundle params) {
        boolean result = true;
        long startTime = System.currentTimeMillis();
        if (input == null) {
            throw new IllegalArgumentException("Data cannot be NULL!");
        }

        // Input under 1024 bytes is rejected with false before the bundle is read.
        if (input.length < 1024) {
            SdkLog.e("", "Invalid data length:" + input.length);
            result = false;
        } else {
            SdkLog.i("22222222", "Pre check time:" + (System.currentTimeMillis() - startTime));
            long getFormatTime = System.currentTimeMillis();
            // The bundle and its image_format entry must be present, since both are dereferenced.
            // Any format other than the two handled below returns false without adjusting.
            String format = params.getString("image_format");
            SdkLog.i("22222222", "Get image format time:" + (System.currentTimeMillis() - getFormatTime));
            boolean autoClear = false;
            int size = params.getInt("max_length", 0);
            long t = System.currentTimeMillis();
            if (format.equals("input_format_file_path")) {
                // Auto-clear is enabled only for this format; the YUV path passes false to
                // adjustImage.
                autoClear = true;
                if (size != 0) {
                    result = renderer.setImageFromJPEG(0, input, size);
                } else {
                    result = renderer.setImageFromJPEG(0, input);
                }
                if (!result) {
                    SdkLog.e("", "Set image from jpeg failed:" + input.length);
                }
            } else if (format.equals("input_format_bytes_yuv420sp")) {
                SdkLog.i("22222222", "Set clean color time:" + (System.currentTimeMillis() - t));
                long getWidthTime = System.currentTimeMillis();
                // The frame size comes only from the bundle; getInt yields 0 when a key is absent.
                int width = params.getInt("preview_width");
                int height = params.getInt("preview_height");
                SdkLog.i("22222222", "Get width height time:" + (System.currentTimeMillis() - getWidthTime) + "/" + input.length + "/" + width + "/" + height);
                long setImageTime = System.currentTimeMillis();
                result = renderer.setImageFromYUV420SP(0, input, width, height);
                SdkLog.i("22222222", "Set Image time:" + (System.currentTimeMillis() - setImageTime));
                t = System.currentTimeMillis();
                if (!result) {
                    SdkLog.e("", "Set image from yuv420sp failed:" + input.length);
                }
            } else {
                SdkLog.e("", "Unknown image format:" + input.length);
                return false;
            }
            SdkLog.i("22222222", "Post time:" + (System.currentTimeMillis() - t));
            long adjustImageTime = System.currentTimeMillis();
            // Kept so that a successful adjust cannot hide a failed image set in the final result.
            boolean imageSet = result;
            int degree = params.getInt("orientation", 0);
            PGRect cropRect = (PGRect) params.getSerializable("input_adjust_rect");
            // Rotation takes priority over cropping. The rotation branch passes max_length as 0,
            // while the crop branch passes it on. Mirroring is not applied here. Orientation 90
            // gives true for the second argument, 180 gives false.
            if (degree != 0) {
                result = renderer.adjustImage(0, (degree%180 != 0), degree, cropRect, false, false, 0, autoClear);
                if (!result) {
                    SdkLog.e("", "Adjust image failed:" + degree);
                }
            } else if (cropRect != null) {
                result = renderer.adjustImage(0, false, 0, cropRect, false, false, size, autoClear);
                if (!result) {
                    SdkLog.e("", "Adjust image failed:" + degree);
                }
            }
            SdkLog.i("22222222", "Adjust image time:" + (System.currentTimeMillis() - adjustImageTime));
            result = result && imageSet;
        }
        return result;
    }
}
