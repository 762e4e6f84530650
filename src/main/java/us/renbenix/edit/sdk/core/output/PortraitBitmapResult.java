/*
 * Copies the portrait editor's image into the given bitmap and logs a warning if that fails. It
 * then cleans the portrait editor whether or not the copy worked, and returns the same bitmap.
 */
package us.renbenix.edit.sdk.core.output;

import android.graphics.Bitmap;

import java.util.Map;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class PortraitBitmapResult implements MapResultConverter<Bitmap> {

    @Override
    public Bitmap convert(PGRendererMethod render, Bitmap data, Map<String, String> param) {
        boolean ret = render.PortraitEditorGetImageToBitmap(data);
        if(!ret) {
            SdkLog.w("", "PortraitEditorGetImageToBitmap failed!");
        }
        render.PortraitEditorClean();
        return data;
    }
}
