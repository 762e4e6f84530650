/*
 * Draws the made image to a screen area and then reads the made image back as a new ARGB_8888
 * Bitmap, which replaces the input array as the result. A failed draw is only logged, and a
 * missing buffer gives null.
 */
package us.renbenix.edit.sdk.core.output;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;

import us.renbenix.androidsdk.PGColorBuffer;
import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class ScreenBufferResult implements ResultConverter<Object> {
    @Override
    public Object convert(PGRendererMethod render, Object data, Bundle param) {
        // Only element 0 is read, and it must be a Rect. Width is right minus left and height is
        // bottom minus top, so Rect(10,20,110,220) draws at 10,20 with a size of 100 by 200.
        Object[] os = (Object[])data;
        Rect r = (Rect)os[0];
        // Bundle.getInt returns 0 when "mirror" is absent.
        if (!render.getMakedImage2Screen(param.getInt("mirror"), r.left, r.top, r.right - r.left, r.bottom - r.top)) {
            SdkLog.e("", "Get made image to screen failed!");
        }
        // Cleared so that a missing buffer returns null rather than the original array.
        data = null;
        PGColorBuffer pgColorBuffer = render.getMakedImage2Buffer();
        if (pgColorBuffer == null) {
            SdkLog.e("", "pgColorBuffer is null");
        } else {
            data = Bitmap.createBitmap(pgColorBuffer.getColorBuffer(), pgColorBuffer.getImageWidth(), pgColorBuffer.getImageHeight(), Bitmap.Config.ARGB_8888);
        }
        return data;
    }
}
