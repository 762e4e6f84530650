/*
 * Runs the tilt-shift effect as two render passes on one renderer: first a blur pass, then its
 * result fed back as input for a combined sharpen and circle pass. Each step runs only if the one
 * before it succeeded, and the first failure is logged and makes the method return false. The
 * descriptor must carry the blur and circle parameters under the map keys read below, since each
 * fetched param is dereferenced without a null check.
 */
package us.renbenix.edit.sdk.core.process;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;
import us.renbenix.edit.sdk.core.render.EditRenderer;
import us.renbenix.edit.sdk.core.utils.SdkLog;

/**
 * 基础景深算法
 * ① TiltShiftCircle_BBlur
 * ② FastSharpen_AutoFit
 * ③ TiltShiftCircle_Single
 */
public class TiltShiftBaseStrategy extends GpuEffectProcessor {
    @Override
    public boolean process(EditRenderer renderer, EffectDescriptor descriptor) {
        // Stays false on every failure path; only the end of the second pass sets it.
        boolean result = false;
        if (!renderer.adjustImage(0,
                false, 0, null,
                false, false,
                500, false)) {
            SdkLog.e("", "Adjust image failed!");
        } else {
            // ① TiltShiftCircle_BBlur
            if (!renderer.setEffect("Effect=TiltShiftCircle_BBlur")) {
                SdkLog.e("", "Set effect failed:TiltShiftCircle_BBlur");
            } else {
                EffectParam param = descriptor.paramMap.get("TiltShiftCircle_BBlurtiltShiftCircleParam");
                // The parameter string is key=value, so a param with key Strong and value 0.8 is
                // sent as "Strong=0.8".
                if (!renderer.setEffectParams(param.cmd, param.key + "=" + param.value)) {
                    SdkLog.e("", "Set param failed:" + param.cmd + ", param:" + param.key);
                } else {
                    param = descriptor.paramMap.get("TiltShiftCircle_BBlurStrong");
                    if (!renderer.setEffectParams(param.cmd, param.key + "=" + param.value)) {
                        SdkLog.e("", "Set param failed:" + param.cmd + ", param:" + param.key);
                    } else {
                        // Renders the blur pass, whose output the next two calls turn into the
                        // input of the second pass.
                        renderer.make();
                        // ② FastSharpen_AutoFit
                        // 设置输入图像为上一次处理结果
                        renderer.setResultImageToInput(1);
                        // Reloads the input through the renderer's loader with its stored data and
                        // bundle. A failure here stops the chain before the second effect is set.
                        if (!renderer.getInputLoader().load(renderer, renderer.getInputData(), renderer.getInputBundle())) {
                            SdkLog.e("", "Set input image failed!");
                        } else {
                            if (!renderer.setEffect("Effect=FastSharpen_AutoFit|Effect=TiltShiftCircle_Single")) {
                                SdkLog.e("", "Set effect failed:FastSharpen_AutoFit");
                            } else {
                                param = descriptor.paramMap.get("FastSharpen_AutoFitsharpness");
                                // Sharpness is sent as the literal 0.5 under the fixed command
                                // name. The fetched param only supplies names for the failure log.
                                if (!renderer.setEffectParams("FastSharpen_AutoFit", "sharpness=0.5")) {
                                    SdkLog.e("", "Set param failed:" + param.cmd + ", param:" + param.key);
                                } else {
                                    // ③ TiltShiftCircle_Single
                                    param = descriptor.paramMap.get("TiltShiftCircle_SingletiltShiftCircleParam");
                                    if (!renderer.setEffectParams(param.cmd, param.key + "=" + param.value)) {
                                        SdkLog.e("", "Set param failed:" + param.cmd + ", param:" + param.key);
                                    } else {
                                        renderer.make();
                                        // Set once the second make call returns, whatever that
                                        // call reports.
                                        result = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }


}
