/*
 * Draws the made image to the screen area given by the Rect. It passes left and top, a width of
 * right minus left and a height of bottom minus top, plus the Bundle's "mirror" int (0 if absent),
 * and returns the same Rect.
 */
package us.renbenix.edit.sdk.core.output;

import android.graphics.Rect;
import android.os.Bundle;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class ScreenRectResult implements ResultConverter<Rect> {
    @Override
    public Rect convert(PGRendererMethod render, Rect data, Bundle param) {
        if (!render.getMakedImage2Screen(param.getInt("mirror"), data.left, data.top, data.right - data.left, data.bottom - data.top)) {
            SdkLog.e("", "Get made image to screen failed!");
        }
        return data;
    }
}
