/*
 * Loads a camera texture into the renderer using the texture id and preview size from the bundle,
 * then optionally rotates, resizes or crops it. The time of each step is logged, and the returned
 * flag combines the texture set with any adjust call.
 */
package us.renbenix.edit.sdk.core.render.input;

import android.graphics.SurfaceTexture;
import android.os.Bundle;

import us.renbenix.androidsdk.PGRect;
import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class TextureLoader implements InputLoader<SurfaceTexture> {

    @Override
    public boolean load(PGRendererMethod renderer, SurfaceTexture input, Bundle params) {
        boolean result = true;
        long setCleanColorTime = System.currentTimeMillis();
        SdkLog.i("22222222", "Set clean color time:" + (System.currentTimeMillis() - setCleanColorTime));
        long getWidthTime = System.currentTimeMillis();
        // The bundle must be non-null; missing texture_id or preview size keys read as 0 through
        // getInt.
        int textureId = params.getInt("texture_id");
        int width = params.getInt("preview_width");
        int height = params.getInt("preview_height");
        SdkLog.i("22222222", "Get width height time:" + (System.currentTimeMillis() - getWidthTime) + "/" + width + "/" + height);
        long setImageTime = System.currentTimeMillis();
        result = renderer.setImageFromTexture(0, textureId, width, height, false);
        // adjustImage overwrites result below, so the texture outcome is kept here for the final
        // combination.
        boolean textureSet = result;
        SdkLog.i("22222222", "Set Image time:" + (System.currentTimeMillis() - setImageTime));
        long adjustTime = System.currentTimeMillis();
        int degree = params.getInt("orientation", 0);
        int size = params.getInt("max_length", 0);
        PGRect cropRect = (PGRect) params.getSerializable("input_adjust_rect");
        // The first match wins: rotation, then max_length, then crop rect, each passing false for
        // auto-clear and applying no mirroring. The rotation branch drops max_length by passing 0.
        // 90 degrees gives true for the second argument, 180 gives false.
        if (degree != 0) {
            result = renderer.adjustImage(0, (degree%180 != 0), degree, cropRect, false, false, 0, false);
            if (!result) {
                SdkLog.e("", "Adjust image failed:" + degree);
            }
        } else if(size != 0) {
            result = renderer.adjustImage(0, false, 0, cropRect, false, false, size, false);
            if (!result) {
                SdkLog.e("", "Adjust image failed:" + degree);
            }
        } else if (cropRect != null) {
            result = renderer.adjustImage(0, false, 0, cropRect, false, false, size, false);
            if (!result) {
                SdkLog.e("", "Adjust image failed:" + degree);
            }
        }
        SdkLog.i("22222222", "Adjust Image time:"+(System.currentTimeMillis()-adjustTime));
        result = result && textureSet;
        // The result is false if either the texture set or an adjust call failed, so this message
        // can also reflect an adjust failure.
        if (!result) {
            SdkLog.e("", "Set image from texture failed:" + textureId);
        }

        return result;
    }
}
