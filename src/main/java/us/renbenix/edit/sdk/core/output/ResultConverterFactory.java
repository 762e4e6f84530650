/*
 * Chooses a ResultConverter from the runtime type of the data object. An Object array gets
 * screen-plus-buffer output, a Rect gets screen output, a String gets a JPEG path and a Bitmap
 * gets a buffer bitmap; any other type throws IllegalArgumentException.
 */
package us.renbenix.edit.sdk.core.output;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class ResultConverterFactory {

    public static ResultConverter create(Object data) {
        ResultConverter result;
        if (data instanceof Object[]) {
            result = new ScreenBufferResult();
        } else if (data instanceof Rect) {
            result = new ScreenRectResult();
        } else if(data instanceof String) {
            result = new MadeJpegResult();
        } else if (data instanceof Bitmap) {
            result = new MadeBitmapResult();
        } else {
            throw new IllegalArgumentException("Unsupported data format:" + data.getClass().getSimpleName());
        }

        return result;
    }
}
