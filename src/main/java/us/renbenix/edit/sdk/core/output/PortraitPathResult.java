/*
 * Saves the portrait editor's image to the path passed in as data, at the quality given by the
 * "out_put_quality" option, and then cleans the portrait editor; the path is returned even on
 * failure.
 */
package us.renbenix.edit.sdk.core.output;

import java.util.Map;

import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class PortraitPathResult implements MapResultConverter<String> {

    @Override
    public String convert(PGRendererMethod render, String data, Map<String, String> param) {
        int qulity;
        try {
            // A missing key yields null, and parseInt(null) also throws NumberFormatException, so
            // both a missing value and a non-numeric value fall back to 95.
            qulity = Integer.parseInt(param.get("out_put_quality"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            qulity = 95;
        }
        if(!render.PortraitEditorGetImageToPath(data, qulity)) {
            SdkLog.e("", "Portrait editor get image to path failed, path:" + data);
        }
        render.PortraitEditorClean();
        return data;
    }
}
