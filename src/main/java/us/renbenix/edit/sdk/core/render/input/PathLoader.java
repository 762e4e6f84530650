/*
 * Loads an image file by path into the renderer, trying JPEG and PNG decoding in an order chosen
 * from the file extension. It then applies at most one adjustImage call chosen from the bundle.
 * The two try helpers differ only in which decoder goes first; each falls back to the other and
 * logs both failures.
 */
package us.renbenix.edit.sdk.core.render.input;

import android.os.Bundle;

import java.io.File;

import us.renbenix.androidsdk.PGRect;
import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class PathLoader implements InputLoader<String> {
    private boolean tryJpgThenPng(PGRendererMethod renderer, String path, int size) {
        boolean result;
        result = renderer.setImageFromPath(0, path);
        if (!result) {
            SdkLog.e("", "Set jpg image failed, try to set image by png format:" + path);
            result = renderer.setSupportImageFromPNGPath(0, path);
            if (!result) {
                SdkLog.e("", "Set png image failed, path:" + path);
            }
        }
        return result;
    }

    private boolean tryPngThenJpg(PGRendererMethod renderer, String path, int size) {
        boolean result;
        result = renderer.setSupportImageFromPNGPath(0, path);
        if (!result) {
            SdkLog.e("", "Set png image failed, try to set image by jpg format:" + path);
            result = renderer.setImageFromPath(0, path);
            if (!result) {
                SdkLog.e("", "Set jpg image failed, path:" + path);
            }
        }
        return result;
    }

    @Override
    public boolean load(PGRendererMethod renderer, String input, Bundle params) {
        boolean result = true;
        if (input == null) {
            throw new IllegalArgumentException("Image path cannot be NULL!");
        }

        // A missing file gives false without touching the renderer. The bundle must be non-null
        // past this point because it is read directly.
        File file = new File(input);
        if (!file.exists()) {
            SdkLog.e("", "Image does not exists, path:" + input);
            result = false;
        } else {
            int size = params.getInt("max_length", 0);
            // The extension test is case-insensitive, so PHOTO.PNG tries PNG first, and any other
            // extension tries JPEG first.
            String fileName = input.toLowerCase();
            if (fileName.endsWith("jpg") || fileName.endsWith("jpeg")) {
                result = tryJpgThenPng(renderer, input, size);
            } else if (fileName.endsWith("png")) {
                result = tryPngThenJpg(renderer, input, size);
            } else {
                result = tryJpgThenPng(renderer, input, size);
            }
            int degree = params.getInt("orientation", 0);
            // Mirroring is requested as soon as either key exists, even when its value is false.
            boolean mirror = (params.containsKey("input_mirror_x") || params.containsKey("input_mirror_y"));
            boolean mirrorX = params.getBoolean("input_mirror_x", false);
            boolean mirrorY = params.getBoolean("input_mirror_y", false);
            PGRect cropRect = (PGRect) params.getSerializable("input_adjust_rect");
            // The branch order here is rotation, crop rect, mirror flags, then max_length alone,
            // and max_length is passed in every branch, including rotation. When a branch runs,
            // its result replaces the decode result as the return value. A 270 degree turn passes
            // true as the second argument, a 180 degree turn passes false.
            if (degree != 0) {
                result = renderer.adjustImage(0, (degree%180 != 0), degree, cropRect, mirrorX, mirrorY, size, true);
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
            } else if (size != 0) {
                result = renderer.adjustImage(0, false, 0, null, mirrorX, mirrorY, size, true);
                if (!result) {
                    SdkLog.e("", "Adjust image failed:" + degree);
                }
            }
        }
        return result;
    }
}
