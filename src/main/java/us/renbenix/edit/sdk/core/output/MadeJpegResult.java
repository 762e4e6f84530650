/*
 * Writes the made image as a JPEG at quality 95 to the path passed in as data, and returns that
 * path even when the write fails, only logging the failure.
 */
package us.renbenix.edit.sdk.core.output;

import android.os.Bundle;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class MadeJpegResult implements ResultConverter<String> {
    @Override
    public String convert(PGRendererMethod render, String data, Bundle param) {
        if (!render.getMakedImage2JpegFile(data, 95)) {
            SdkLog.e("", "Get made image to jpeg file failed:" + data);
        }
        return data;
    }
}
