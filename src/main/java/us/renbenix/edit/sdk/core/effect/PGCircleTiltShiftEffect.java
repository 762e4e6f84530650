/*
 * Builds a circular tilt-shift blur from five floats (center x and y, strength, the no-blur radius
 * and the gradient radius). Each descriptor carries four params across three commands: the
 * strength and circle settings for TiltShiftCircle_BBlur, a circle setting for
 * TiltShiftCircle_Single whose gradient is fixed at 0.05, and a fixed sharpness for
 * FastSharpen_AutoFit. buildMakeEft and buildRenderEft repeat the same code, so any change must be
 * made in both. JSON round-trips only the center; copyValue copies all five fields. The class sets
 * no mEffectKey of its own.
 */
package us.renbenix.edit.sdk.core.effect;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;

public class PGCircleTiltShiftEffect extends PGAbsEffect {
    private static final String PARAM_KEY_CENTER_X = "centerX";
    private static final String PARAM_KEY_CENTER_Y = "centerY";

    /**
     * Both default to 0.5, so a fresh effect is centered at (0.5, 0.5).
     */
    private float mCenterX = 0.5f;//圆心x坐标
    private float mCenterY = 0.5f;//圆心y坐标
    private float mStrong = 1;//强度
    /**
     * These two radii go only into the comma-separated circle parameter strings; they are neither
     * saved to nor read from JSON.
     */
    private float mNoBlurRange = 0.15f;
    private float mGradientBlurRange = 0.35f;


    @Override
    public EffectDescriptor buildMakeEft() {
        EffectDescriptor effect = new EffectDescriptor();
        EffectParam param;

        effect.key = "TiltShift_All_Circle";
        effect.packageKey = "TiltShift_All";
        effect.cpuCmd = "TiltShiftCircle_BBlur";
        effect.preCmd = "TiltShiftCircle_BBlur";

        param = new EffectParam();
        param.key = "Strong";
        param.cmd = "TiltShiftCircle_BBlur";
        param.value = String.valueOf(mStrong);
        // Entries are keyed by cmd plus key because two params share the key tiltShiftCircleParam;
        // keyed by key alone, the second would overwrite the first.
        effect.paramMap.put(param.cmd + param.key, param);

        param = new EffectParam();
        param.key = "tiltShiftCircleParam";
        param.cmd = "TiltShiftCircle_BBlur";
        // Float concatenation with the defaults gives "0.5, 0.5, 0.15, 0.35".
        param.value = mCenterX + ", " + mCenterY + ", " + mNoBlurRange + ", " + mGradientBlurRange;
        effect.paramMap.put(param.cmd + param.key, param);

        param = new EffectParam();
        param.key = "tiltShiftCircleParam";
        param.cmd = "TiltShiftCircle_Single";
        // The last value is the literal 0.05 instead of mGradientBlurRange, so with the defaults
        // this is "0.5, 0.5, 0.15, 0.05".
        param.value = mCenterX + ", " + mCenterY + ", " + mNoBlurRange + ", 0.05";
        effect.paramMap.put(param.cmd + param.key, param);

        param = new EffectParam();
        param.key = "sharpness";
        param.cmd = "FastSharpen_AutoFit";
        // Sharpness is a constant and does not depend on any field.
        param.value = "0.5";
        effect.paramMap.put(param.cmd + param.key, param);

        return effect;
    }

    @Override
    public String buildParamJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAM_KEY_CENTER_X, getCenterX());
            jsonObject.put(PARAM_KEY_CENTER_Y, getCenterY());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With the defaults this yields {"centerX":0.5,"centerY":0.5}; strength and both radii are
        // not included.
        return jsonObject.toString();
    }

    @Override
    public EffectDescriptor buildRenderEft() {
        EffectDescriptor effect = new EffectDescriptor();
        EffectParam param;

        effect.key = "TiltShift_All_Circle";
        effect.packageKey = "TiltShift_All";
        effect.cpuCmd = "TiltShiftCircle_BBlur";
        effect.preCmd = "TiltShiftCircle_BBlur";

        param = new EffectParam();
        param.key = "Strong";
        param.cmd = "TiltShiftCircle_BBlur";
        param.value = String.valueOf(mStrong);
        effect.paramMap.put(param.cmd + param.key, param);

        param = new EffectParam();
        param.key = "tiltShiftCircleParam";
        param.cmd = "TiltShiftCircle_BBlur";
        param.value = mCenterX + ", " + mCenterY + ", " + mNoBlurRange + ", " + mGradientBlurRange;
        effect.paramMap.put(param.cmd + param.key, param);

        param = new EffectParam();
        param.key = "tiltShiftCircleParam";
        param.cmd = "TiltShiftCircle_Single";
        param.value = mCenterX + ", " + mCenterY + ", " + mNoBlurRange + ", 0.05";
        effect.paramMap.put(param.cmd + param.key, param);

        param = new EffectParam();
        param.key = "sharpness";
        param.cmd = "FastSharpen_AutoFit";
        param.value = "0.5";
        effect.paramMap.put(param.cmd + param.key, param);

        return effect;
    }

    /**
     * Unlike the JSON path, this copies strength and both radii as well as the center.
     */
    public void copyValue(PGCircleTiltShiftEffect effect) {
        setStrong(effect.getStrong());
        setCenterX(effect.getCenterX());
        setCenterY(effect.getCenterY());
        setGradientBlurRange(effect.getGradientBlurRange());
        setNoBlurRange(effect.getNoBlurRange());
    }

    @Override
    public void parseParamJson(String paramJson) {
        try {
            JSONObject jsonObject = new JSONObject(paramJson);
            // If centerY is missing, centerX has already been updated; strength and the radii keep
            // their current values either way.
            setCenterX((float) jsonObject.getDouble(PARAM_KEY_CENTER_X));
            setCenterY((float) jsonObject.getDouble(PARAM_KEY_CENTER_Y));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public float getStrong() {
        return mStrong;
    }

    public void setStrong(float strong) {
        mStrong = strong;
    }

    public float getCenterX() {
        return mCenterX;
    }

    public void setCenterX(float centerX) {
        mCenterX = centerX;
    }

    public float getCenterY() {
        return mCenterY;
    }

    public void setCenterY(float centerY) {
        mCenterY = centerY;
    }

    public float getNoBlurRange() {
        return mNoBlurRange;
    }

    public void setNoBlurRange(float noBlurRange) {
        mNoBlurRange = noBlurRange;
    }

    public float getGradientBlurRange() {
        return mGradientBlurRange;
    }

    public void setGradientBlurRange(float gradientBlurRange) {
        mGradientBlurRange = gradientBlurRange;
    }
}
