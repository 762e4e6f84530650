/*
 * Copies the renderer's made image into a new ARGB_8888 Bitmap built from its color buffer, width
 * and height. If the renderer returns no buffer, it logs an error and returns the caller's bitmap
 * unchanged.
 */
package us.renbenix.edit.sdk.core.output;

import android.graphics.Bitmap;
import android.os.Bundle;

import us.renbenix.androidsdk.PGColorBuffer;
import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class MadeBitmapResult implements ResultConverter<Bitmap> {

    @Override
    public Bitmap convert(PGRendererMethod render, Bitmap data, Bundle param) {
        PGColorBuffer pgColorBuffer = render.getMakedImage2Buffer();
        if (pgColorBuffer == null) {
            SdkLog.e("", "pgColorBuffer is null");
        } else {
            data = Bitmap.createBitmap(pgColorBuffer.getColorBuffer(), pgColorBuffer.getImageWidth(), pgColorBuffer
                    .getImageHeight(), Bitmap.Config.ARGB_8888);
        }
        return data;
    }
}
