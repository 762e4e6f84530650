/*
 * Applies face retouching through the renderer's portrait editor. The face box and the eye and
 * mouth points are set first. Each retouch step then runs only if its strength is non-zero, and
 * the step results are combined into one flag. On overall failure the editor is cleaned; on
 * success its state is left for a read-out step such as the portrait output converters, which
 * clean it after copying the image.
 */
package us.renbenix.edit.sdk.core.process;

import android.graphics.Rect;

import java.util.List;

import us.renbenix.androidsdk.PGFaceMakeUp;
import us.renbenix.androidsdk.PGRendererMethod;
import us.renbenix.edit.sdk.core.effect.PGFaceEffect;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class FaceEffectProcessor implements RendererEffectProcessor<PGFaceEffect> {

    /**
     * Flattens points into x,y pairs, so three points become {x0,y0,x1,y1,x2,y2}. A null list, or
     * a list with an odd number of points, gives an empty array instead.
     */
    private int[] toPointArray(List<PGFaceMakeUp.PGMakeUpPoint> list) {
        int[] result;
        if(list == null) {
            result = new int[0];
        } else if (list.size() % 2 != 0) {
            result = new int[0];
        } else {
            result = new int[list.size() * 2];
            for (int i=0; i<result.length; i+=2) {
                PGFaceMakeUp.PGMakeUpPoint point = list.get(i / 2);
                result[i] = point.x;
                result[i + 1] = point.y;
            }
        }

        return result;
    }

    @Override
    public boolean process(PGRendererMethod renderer, PGFaceEffect data) {
        boolean result = false;
        Rect faceRect = data.getFaceArea();
        int left = faceRect.left;
        int top = faceRect.top;
        int right = faceRect.right;
        int bottom = faceRect.bottom;
        int[] eyeL = toPointArray(data.getLeftEyePointList());
        int[] eyeR = toPointArray(data.getRightEyePointList());
        int[] mouth = toPointArray(data.getMouthPointList());

        // Points must be set before any retouch step; if this fails, no step runs and false is
        // returned without cleaning.
        result = renderer.PortraitEditorSetPoints(left, top, right, bottom, eyeL, eyeR, mouth);
        if(!result) {
            SdkLog.w("", "PortraitEditorSetPoints failed!");
        } else {
            if(0 != data.getBigEyeStrength()) {
                // Big-eye assigns the result directly, and later steps OR their results into it.
                // If big-eye is skipped, the result stays true from setting the points, so later
                // failures cannot turn it false.
                result = renderer.PortraitEditorBigEye(data.getBigEyeStrength());
                if(!result) {
                    SdkLog.w("", "PortraitEditorBigEye failed!");
                }
            }

            if(0 != data.getEyeBagStrength()) {
                boolean ret = renderer.PortraitEditorEyeBagRemoval(data.getEyeBagStrength());
                if(!ret) {
                    SdkLog.w("", "PortraitEditorBigEye failed!");
                }
                result = result | ret;
            }

            if(0 != data.getSkinSoftenStrength()) {
                boolean ret = renderer.PortraitEditorSkinSoften(data.getSkinSoftenStrength());
                if(!ret) {
                    SdkLog.w("", "PortraitEditorSkinSoften failed!");
                }
                result = result | ret;
            }

            if(0 != data.getSparkingEyeStrength()) {
                boolean ret = renderer.PortraitEditorSparkingEye(data.getSparkingEyeStrength());
                if(!ret) {
                    SdkLog.w("", "PortraitEditorSparkingEye failed!");
                }
                result = result | ret;
            }

            // Thin-face runs when either the upper or the lower strength is non-zero, and both
            // values are passed together.
            if(0 != data.getThinFaceUpStrength() || 0 != data.getThinFaceDownStrength()) {
                boolean ret = renderer.PortraitEditorThinFace(data.getThinFaceUpStrength(), data.getThinFaceDownStrength());
                if(!ret) {
                    SdkLog.w("", "PortraitEditorThinFace failed!");
                }
                result = result | ret;
            }

            // Cleaning happens only when every step that ran failed, so a single success keeps the
            // editor state for output.
            if(!result) {
                renderer.PortraitEditorClean();
            }
        }

        return result;
    }
}
