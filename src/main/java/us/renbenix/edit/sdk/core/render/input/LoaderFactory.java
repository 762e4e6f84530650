/*
 * Picks an InputLoader from the runtime class of the input: Bitmap, String path, byte array or
 * SurfaceTexture. Any other type throws IllegalArgumentException, and a null input throws
 * NullPointerException from getClass.
 */
package us.renbenix.edit.sdk.core.render.input;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

public class LoaderFactory {
    public static InputLoader create(Object data) {
        if (data instanceof Bitmap) {
            return new BitmapLoader();
        } else if (data instanceof String) {
            return new PathLoader();
        } else if (data instanceof byte[]) {
            return new ByteArrayLoader();
        } else if (data instanceof SurfaceTexture) {
            return new TextureLoader();
        } else {
            throw new IllegalArgumentException("Unsupported data format:" + data.getClass().getSimpleName());
        }
    }
}
