/*
 * Loads a Bitmap through the renderer's portrait-editor entry point, ignoring the parameter map
 * and returning its success flag.
 */
package us.renbenix.edit.sdk.core.render.input;

import android.graphics.Bitmap;

import java.util.Map;

import us.renbenix.androidsdk.PGRendererMethod;

public class BitmapMapLoader implements MapInputLoader<Bitmap> {
    @Override
    public boolean load(PGRendererMethod renderer, Bitmap input, Map<String, String> params) {
        return renderer.PortraitEditorSetImageByBitmap(input);
    }
}
