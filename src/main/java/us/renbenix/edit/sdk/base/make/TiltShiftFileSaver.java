/*
 * Tilt-shift variant of the file saver that renders in two passes. Both passes apply the bean's
 * rotation, crop rect and mirror flags. The first pass uses the first-pass size limit and the
 * first parameter map; its result is stored as input 1 and the source is reloaded from disk. The
 * second pass applies the main command at the destination size limit with the main parameter map.
 * The final make runs only when each step succeeded.
 */
package us.renbenix.edit.sdk.base.make;

import us.renbenix.edit.sdk.base.bean.ParamsBean;
import us.renbenix.edit.sdk.base.bean.TiltShiftMakePhotoBean;
import us.renbenix.edit.sdk.core.utils.SdkLog;

public class TiltShiftFileSaver extends ImageFileSaver {
    private static final String TAG = TiltShiftFileSaver.class.getSimpleName();

    @Override
    public boolean render() {
        boolean ret = true;
        TiltShiftMakePhotoBean tiltShiftBean = (TiltShiftMakePhotoBean) photoBean;
        // True for any rotation other than 0 or 180: 90 and 270 give true, 180 gives false. The
        // flag is passed together with the rotation to both adjustImage calls.
        boolean isRotate90or270 = !(photoBean.getRotate() == 180 || photoBean.getRotate() == 0);
        if (!renderer.setEffect(tiltShiftBean.getFirstGpuCmd())) {
            SdkLog.i(TAG, "first setEffect fail, gpu = " + tiltShiftBean.getFirstGpuCmd());
            ret = false;
        } else {
            if (!renderer.adjustImage(0, isRotate90or270, photoBean.getRotate(), photoBean.getPGRect(), photoBean
                    .getMirrorX(), photoBean.getMirrorY(), tiltShiftBean.getFirstMaxMakeSize(), true)) {
                SdkLog.i(TAG, "first adjust Image fail");
                ret = false;
            } else {
                for (ParamsBean paramsBean : tiltShiftBean.getFirstParamsMap().values()) {
                    if (!renderer.setEffectParams(paramsBean.getEffectKey(), paramsBean.getParams())) {
                        SdkLog.i(TAG, "first setEffectParams fail, effectKey = " + paramsBean.getEffectKey() +
                                ", params = " + paramsBean.getParams());
                        ret = false;
                        break;
                    }
                }
                // A rejected first-pass parameter returns false before the first make.
                if (!ret) {
                    return ret;
                }
                if (!renderer.make()) {
                    SdkLog.i(TAG, "first make fail");
                    ret = false;
                } else {
                    // The first result becomes input 1. loadImage then reloads the source into
                    // input 0; if that fails, the render stops here.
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
                    }
                    // The same rotation, rect and mirroring are applied again to the reloaded
                    // input, now limited by getDstMaxWH instead of the first-pass size.
                    if (!renderer.adjustImage(0, isRotate90or270, photoBean.getRotate(), photoBean.getPGRect(),
                            photoBean.getMirrorX(),
                            photoBean.getMirrorY(), tiltShiftBean.getDstMaxWH(), true)) {
                        SdkLog.i(TAG, "first adjust Image fail");
                        ret = false;
                        return ret;
                    }

                    // Each main parameter must be accepted; the first rejection stops the loop and
                    // skips the final make.
                    for (ParamsBean paramsBean : photoBean.getParamsMap().values()) {
                        if (!renderer.setEffectParams(paramsBean.getEffectKey(), paramsBean.getParams())) {
                            SdkLog.i(TAG, "setEffectParams fail, effectKey = " + paramsBean.getEffectKey()
                                    + ", params = " + paramsBean
                                    .getParams());
                            ret = false;
                            break;
                        }
                    }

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
