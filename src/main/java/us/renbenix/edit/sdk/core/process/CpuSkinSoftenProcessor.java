/*
 * Runs the CPU skin-soften engine on a single descriptor. Every setting is read as a string from
 * the descriptor's param map and parsed to a number. Engine parameters are set first, then the
 * engine is initialised with the picture size, face box and eye and mouth points, then it is run
 * with the soften strength and options, and finally it is destroyed. The result is true only when
 * both init and run succeed.
 */
package us.renbenix.edit.sdk.core.process;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;
import us.renbenix.edit.sdk.core.render.EditRenderer;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class CpuSkinSoftenProcessor implements EffectProcessor {

    @Override
    public boolean process(EditRenderer renderer, Object data) {
        boolean result = false;
        EffectDescriptor descriptor = (EffectDescriptor)data;
        // Each named parameter must be present and numeric. A missing key, or a value that does
        // not parse, throws instead of returning false.
        renderer.setCpuSkinSoftenEngineParam(Integer.parseInt(descriptor.paramMap.get("saveMiddleResult").value),
                Float.parseFloat(descriptor.paramMap.get("bigEyeStrength").value),
                Integer.parseInt(descriptor.paramMap.get("flwStrength").value),
                Integer.parseInt(descriptor.paramMap.get("eyeBagStrength").value),
                Float.parseFloat(descriptor.paramMap.get("faceUpStrength").value),
                Float.parseFloat(descriptor.paramMap.get("faceDownStrength").value),
                Integer.parseInt(descriptor.paramMap.get("sparkEyeStrength").value),
                Float.parseFloat(descriptor.paramMap.get("lightStrength").value), 0);
        int width = Integer.parseInt(descriptor.paramMap.get("PictureWidth").value.trim());
        int height = Integer.parseInt(descriptor.paramMap.get("PictureHeight").value.trim());
        String faceAreaStr = descriptor.paramMap.get("faceArea").value.trim();
        // The face area is a comma list of left, top, right, bottom, and each item is trimmed, so
        // "10, 20, 110, 220" parses.
        String[] faceAreaArray = faceAreaStr.split(",");
        int left = Integer.parseInt(faceAreaArray[0].trim());
        int top = Integer.parseInt(faceAreaArray[1].trim());
        int right = Integer.parseInt(faceAreaArray[2].trim());
        int buttom = Integer.parseInt(faceAreaArray[3].trim());

        String eyeLString = descriptor.paramMap.get("faceLeftEyePoints").value.trim();
        String[] eyeLArray = eyeLString.split(",");
        // Filled only when the list has at least 16 values; with fewer, the engine receives 16
        // zeros. Items are not trimmed after the split, so the list must have no spaces after its
        // commas.
        int[] eyeL = new int[16];
        if (eyeLArray.length >= 16) {
            for (int i = 0; i < eyeLArray.length; i++) {
                eyeL[i] = Integer.parseInt(eyeLArray[i]);
            }
        }

        String eyeRString = descriptor.paramMap.get("faceRightEyePoints").value.trim();
        String[] eyeRArray = eyeRString.split(",");
        int[] eyeR = new int[16];
        if (eyeRArray.length >= 16) {
            for (int i = 0; i < eyeRArray.length; i++) {
                eyeR[i] = Integer.parseInt(eyeRArray[i]);
            }
        }

        String mouthString = descriptor.paramMap.get("faceMouthPoints").value.trim();
        String[] mouthArray = mouthString.split(",");
        // Same rule as the eye arrays, but the threshold is 24 values.
        int[] mouth = new int[24];
        if (mouthArray.length >= 24) {
            for (int i = 0; i < mouthArray.length; i++) {
                mouth[i] = Integer.parseInt(mouthArray[i]);
            }
        }
        // Init must come after the parameter call and before run.
        if(!renderer.initCpuSkinSoftenEngine(width, height, left, top, right, buttom, eyeL, eyeR, mouth)) {
            SdkLog.e("", "Init cpu skin engine failed!");
        } else {
            EffectParam softenStrength = descriptor.paramMap.get("SoftenStrength");
            EffectParam options = descriptor.paramMap.get("options");
            if(!renderer.runCpuSkinSoftenEngine(Integer.parseInt(softenStrength.value), Integer.parseInt(options.value))) {
                SdkLog.e("", "Run cpu skin engine failed!");
            } else {
                // Destroy is called only after a successful run. After a failed init or a failed
                // run the engine is not destroyed here, and the result stays false.
                renderer.destroyCpuSkinSoftenEngine();
                result = true;
            }
        }


        return result;
    }
}
