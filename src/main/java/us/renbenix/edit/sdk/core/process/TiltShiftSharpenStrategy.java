/*
 * Applies a two-pass tilt-shift sequence as a standalone EffectProcessor. It blurs with the
 * descriptor's parameters, renders, and feeds the result back as input. It then sets a sharpen
 * plus circle chain and renders again. Any failed step is logged and skips the rest, and the
 * method returns false.
 */
package us.renbenix.edit.sdk.core.process;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;
import us.renbenix.edit.sdk.core.render.EditRenderer;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class TiltShiftSharpenStrategy implements EffectProcessor<EffectDescriptor> {
    @Override
    public boolean process(final EditRenderer renderer, EffectDescriptor descriptor) {

        boolean result = false;
        // An adjust failure returns immediately, before any effect is set.
        if (!renderer.adjustImage(0,
                false, 0,
                null, false,
                false, 500,
                false)) {
            SdkLog.e("", "Adjust image failed!");
            return result;
        }
        //第一步设置参数
        if (!renderer.setEffect("Effect=TiltShiftCircle_BBlur")) {
            SdkLog.e("", "Set effect failed:TiltShiftCircle_BBlur");
        } else {
            // Each of the map lookups must find an entry, because a missing key leaves param null
            // and the next line fails on param.cmd.
            EffectParam param = descriptor.paramMap.get("TiltShiftCircle_BBlurtiltShiftCircleParam");
            if (!renderer.setEffectParams(param.cmd, param.key + "=" + param.value)) {
                SdkLog.e("", "Set param failed:" + param.cmd + ", param:" + param.key);
            } else {
                param = descriptor.paramMap.get("TiltShiftCircle_BBlurStrong");
                if (!renderer.setEffectParams(param.cmd, param.key + "=" + param.value)) {
                    SdkLog.e("", "Set param failed:" + param.cmd + ", param:" + param.key);
                } else {
                    renderer.make();
                    // 设置输入图像为上一次处理结果
                    renderer.setResultImageToInput(1);
                    // 设置输入图像
                    if (!renderer.getInputLoader().load(renderer,renderer.getInputData(),renderer.getInputBundle())) {
                        SdkLog.e("", "Set input image failed!");
                    } else {
                        // Both effects are named in one pipe-separated string, and the parameters
                        // for each are set afterwards by command name.
                        if (!renderer.setEffect("Effect=FastSharpen_AutoFit|Effect=TiltShiftCircle_Single")) {
                            SdkLog.e("", "Set effect failed:FastSharpen_AutoFit");
                        } else {
                            param = descriptor.paramMap.get("FastSharpen_AutoFitsharpness");
                            // Unlike the other params, sharpness uses the descriptor's cmd but a
                            // fixed 0.5 value and ignores param.value.
                            if (!renderer.setEffectParams(param.cmd, "sharpness=0.5")) {
                                SdkLog.e("", "Set param failed:" + param.cmd + ", param:" + param.key);
                            } else {
                                param = descriptor.paramMap.get("TiltShiftCircle_SingletiltShiftCircleParam");
                                if (!renderer.setEffectParams(param.cmd, param.key + "=" + param.value)) {
                                    SdkLog.e("", "Set param failed:" + param.cmd + ", param:" + param.key);
                                } else {
                                    renderer.make();
                                    // Reached only when both passes ran, and the second make's
                                    // return value is not consulted.
                                    result = true;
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
