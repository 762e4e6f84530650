/*
 * Two-pass tilt-shift render for the bitmap path. The first command and its parameter map run with
 * rotation 0, no rect and no mirroring at the first-pass size limit, because makeTiltShiftPhoto
 * has already rotated the bitmap and reset the bean's rotation. The result is kept as input 1,
 * loadImage refills the input, and the main command with its parameter map runs over it. The final
 * make happens only when every step succeeded.
 */
package us.renbenix.edit.sdk.base.make;

import us.renbenix.edit.sdk.base.bean.ParamsBean;
import us.renbenix.edit.sdk.base.bean.TiltShiftMakePhotoBean;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class TiltShiftSimpleTask extends BitmapRenderTask {
    private static final String TAG = TiltShiftSimpleTask.class.getSimpleName();

    @Override
    public boolean render() {
        boolean ret = true;
        TiltShiftMakePhotoBean tiltShiftBean = (TiltShiftMakePhotoBean) photoBean;
        if (!renderer.setEffect(tiltShiftBean.getFirstGpuCmd())) {
            SdkLog.i(TAG, "setEffect fail, gpu = " + tiltShiftBean.getFirstGpuCmd());
            ret = false;
        } else {
            // The geometry stays neutral because the bitmap arrives already rotated; only the
            // first-pass size limit set by makeTiltShiftPhoto applies.
            if (!renderer.adjustImage(0, false, 0, null, false, false, tiltShiftBean.getFirstMaxMakeSize(), true)) {
                SdkLog.i(TAG, "adjust Image fail");
                ret = false;
            } else {
                for (ParamsBean paramsBean : tiltShiftBean.getFirstParamsMap().values()) {
                    if (!renderer.setEffectParams(paramsBean.getEffectKey(), paramsBean.getParams())) {
                        SdkLog.i(TAG, "setEffectParams fail, effectKey = " + paramsBean.getEffectKey() + ", " +
                                "params = " + paramsBean.getParams());
                        ret = false;
                        break;
                    }
                }
                // Stops before make if any first-pass parameter was rejected.
                if (!ret) {
                    return ret;
                }
                if (!renderer.make()) {
                    SdkLog.i(TAG, "make fail");
                    ret = false;
                } else {
                    // The first result moves to input 1 before loadImage; a failed load returns
                    // false without running the second pass.
                    renderer.setResultImageToInput(1);
                    if (!loadImage()) {
                        SdkLog.i(TAG, "inputResources fail");
                        ret = false;
                        return ret;
                    }

                    // Unlike the file saver, this task calls no adjustImage before the second
                    // pass.
                    if (!renderer.setEffect(tiltShiftBean.getGpuCmd())) {
                        SdkLog.i(TAG, "setEffect fail, gpu = " + photoBean.getGpuCmd());
                        ret = false;
                        return ret;
                    } else {
                        for (ParamsBean paramsBean : photoBean.getParamsMap().values()) {
                            if (!renderer.setEffectParams(paramsBean.getEffectKey(), paramsBean.getParams())) {
                                SdkLog.i(TAG, "setEffectParams fail, effectKey = " + paramsBean.getEffectKey()
                                        + ", params = " + paramsBean
                                        .getParams());
                                ret = false;
                                break;
                            }
                        }
                    }
                    // Runs the final make only when every main parameter was accepted.
                    if (ret) {
                        if (!renderer.make()) {
                            SdkLog.i(TAG, "make fail");
                            ret = false;
                        }
                    }
                }
            }
        }
        return ret;
    }
}
