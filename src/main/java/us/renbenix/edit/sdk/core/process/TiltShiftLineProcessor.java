/*
 * Runs a two-pass linear tilt-shift without calling the inherited GPU process. It adjusts the
 * image, applies TiltShiftLine_BBlur with three params and makes the result. That output is moved
 * to input index 1 and the stored input is loaded again. It then applies FastSharpen_AutoFit
 * chained with TiltShiftLine_Single, sets their params, and makes again. Each check that fails
 * logs and stops, leaving false; true means every checked step passed.
 */
package us.renbenix.edit.sdk.core.process;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;
import us.renbenix.edit.sdk.core.render.EditRenderer;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class TiltShiftLineProcessor extends GpuEffectProcessor {
    @Override
    public boolean process(EditRenderer renderer, EffectDescriptor data) {
        boolean result = false;
        // This must succeed before any effect is set; a failure skips both passes.
        if(!renderer.adjustImage(0, false, 0, null, false, false, 500, false)) {
            SdkLog.e("", "Adjust image failed!");
        } else {
            if(!renderer.setEffect("Effect=TiltShiftLine_BBlur")) {
                SdkLog.e("", "Set effect failed:TiltShiftLine_BBlur");
            } else {
                 // Param-map keys are the effect name joined directly to the parameter name. A
                 // missing key gives null, and the next line then throws instead of returning
                 // false.
                 EffectParam tiltShiftLineParam1 = data.paramMap.get("TiltShiftLine_BBlurtiltShiftLineParam1");
                if(!renderer.setEffectParams(tiltShiftLineParam1.cmd, tiltShiftLineParam1.key + "=" + tiltShiftLineParam1.value)) {
                    SdkLog.e("", "Set param failed:" + tiltShiftLineParam1.cmd + ", param:" + tiltShiftLineParam1.key);
                } else {
                    EffectParam tiltShiftLineParam2 = data.paramMap.get("TiltShiftLine_BBlurtiltShiftLineParam2");
                    if(!renderer.setEffectParams(tiltShiftLineParam2.cmd, tiltShiftLineParam2.key + "=" + tiltShiftLineParam2.value)) {
                        SdkLog.e("", "Set param failed:" + tiltShiftLineParam2.cmd + ", param:" + tiltShiftLineParam2.key);
                    } else {
                        EffectParam tiltShiftLineStrong = data.paramMap.get("TiltShiftLine_BBlurStrong");
                        if(!renderer.setEffectParams(tiltShiftLineStrong.cmd, tiltShiftLineStrong.key + "=" + tiltShiftLineStrong.value)) {
                            SdkLog.e("", "Set param failed:" + tiltShiftLineStrong.cmd + ", param:" + tiltShiftLineStrong.key);
                        } else {
                            // The return value of make is not checked; only the param calls before
                            // it decide whether the method goes on.
                            renderer.make();
                            // The first pass's output is kept at input index 1 before the loader
                            // runs again on the renderer's stored input data and bundle.
                            renderer.setResultImageToInput(1);
                            if(!renderer.getInputLoader().load(renderer, renderer.getInputData(), renderer.getInputBundle())) {
                                SdkLog.e("", "Set input image failed!");
                            } else {
                                // Two effects are chained in one call, joined by "|".
                                if(!renderer.setEffect("Effect=FastSharpen_AutoFit|Effect=TiltShiftLine_Single")) {
                                    SdkLog.e("", "Set effect failed:FastSharpen_AutoFit");
                                } else {
                                    // This entry is used only in the error message; the call on
                                    // the next line always sends a fixed sharpness of 0.5.
                                    EffectParam fastSharpenParam = data.paramMap.get("FastSharpen_AutoFitsharpness");
                                    if(!renderer.setEffectParams("FastSharpen_AutoFit", "sharpness=0.5")) {
                                        SdkLog.e("", "Set param failed:" + fastSharpenParam.cmd + ", param:" + fastSharpenParam.key);
                                    } else {
                                        EffectParam singleParam1 = data.paramMap.get("TiltShiftLine_SingletiltShiftLineParam1");
                                        if(!renderer.setEffectParams(singleParam1.cmd, singleParam1.key + "=" + singleParam1.value)) {
                                            SdkLog.e("", "Set param failed:" + singleParam1.cmd + ", param:" + singleParam1.key);
                                        } else {
                                            EffectParam singleParam2 = data.paramMap.get("TiltShiftLine_SingletiltShiftLineParam2");
                                            if(!renderer.setEffectParams(singleParam2.cmd, singleParam2.key + "=" + singleParam2.value)) {
                                                SdkLog.e("", "Set param failed:" + singleParam2.cmd + ", param:" + singleParam2.key);
                                            } else {
                                                // As in the first pass, make's return value is
                                                // ignored, and result becomes true once all params
                                                // were accepted.
                                                renderer.make();
                                                result = true;
                                            }
                                        }
                                    }
                                }
                            }//end set input data
                        }//end tiltShiftLineStrong
                    }//end shiftLineParam2
                }//end shiftLine params
            }//end set effect bb line
        }//end src image adjust
        return result;
    }
}
