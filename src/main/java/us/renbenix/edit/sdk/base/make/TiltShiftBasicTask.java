/*
 * Renders a tilt-shift effect in two passes on the inherited renderer. The first command and its
 * parameter map run on input 0 with no rotation, crop or mirroring, at the first-pass size limit.
 * That result becomes input 1, loadImage refills the input, and the main command with its
 * parameter map runs next. A failed step returns false, and the final make runs only when every
 * parameter was accepted.
 */
package us.renbenix.edit.sdk.base.make;

import us.renbenix.edit.sdk.base.bean.ParamsBean;
import us.renbenix.edit.sdk.base.bean.TiltShiftMakePhotoBean;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class TiltShiftBasicTask extends EditState {
    private static final String TAG = TiltShiftBasicTask.class.getSimpleName();

    @Override
    public boolean render() {
        boolean ret = true;
        TiltShiftMakePhotoBean tiltShiftBean = (TiltShiftMakePhotoBean) photoBean;
        if (!renderer.setEffect(tiltShiftBean.getFirstGpuCmd())) {
            SdkLog.i(TAG, "setEffect fail, gpu = " + tiltShiftBean.getFirstGpuCmd());
            ret = false;
        } else {
            // Only the first-pass size limit is passed; the rotation is 0 and the rect and mirror
            // flags are off.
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
                // A rejected first-pass parameter returns before any make.
                if (!ret) {
                    return ret;
                }
                if (!renderer.make()) {
                    SdkLog.i(TAG, "make fail");
                    ret = false;
                } else {
                    // The first result is kept as input 1, and loadImage must then succeed before
                    // the second command is set.
                    renderer.setResultImageToInput(1);
                    if (!loadImage()) {
                        SdkLog.i(TAG, "inputResources fail");
                        ret = false;
                        return ret;
                    }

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
                    // The second make runs only if every main parameter was accepted.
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
