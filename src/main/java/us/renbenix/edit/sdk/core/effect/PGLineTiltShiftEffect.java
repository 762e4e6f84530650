/*
 * Describes a straight-line tilt-shift as an EffectDescriptor for package "TiltShift_Line" and
 * saves part of its state as JSON. Six float fields hold strength, center, angle and the no-blur
 * and gradient band widths. The setters write these fields, and buildMakeEft and buildRenderEft
 * read them when called, so values must be set before a descriptor is built. Both builders emit
 * the same six parameters across three commands. buildParamJson and parseParamJson round-trip only
 * the center and leave the other fields as they are.
 */
package us.renbenix.edit.sdk.core.effect;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;

public class PGLineTiltShiftEffect extends PGAbsEffect {
    private static final String PARAM_KEY_CENTER_X = "centerX";
    private static final String PARAM_KEY_CENTER_Y = "centerY";

    private float mStrong = 1.0F;
    private float mCenterX = 0.5F;
    private float mCenterY = 0.5F;
    /**
     * mAngle has no initializer, so it starts at 0. A fresh effect therefore builds with angle
     * 0.0, center 0.5, 0.5, no-blur range 0.15 and gradient range 0.35.
     */
    private float mAngle;
    private float mNoBlurRange = 0.15f;
    private float mGradientBlurRange = 0.35f;

    @Override
    public EffectDescriptor buildMakeEft() {
        // Map keys are cmd followed by key, because the BBlur and Single commands reuse the names
        // tiltShiftLineParam1 and tiltShiftLineParam2. Keyed by name alone, the Single entries put
        // later would overwrite the BBlur ones.
        EffectDescriptor EffectDescriptor = new EffectDescriptor();
        EffectDescriptor.key = "TiltShift_All_Line";
        EffectDescriptor.packageKey = "TiltShift_Line";

        EffectParam ep = new EffectParam();
        ep.key = "Strong";
        ep.cmd = "TiltShiftLine_BBlur";
        ep.value = String.valueOf(mStrong);
        EffectDescriptor.paramMap.put(ep.cmd + ep.key, ep);

        ep = new EffectParam();
        ep.key = "tiltShiftLineParam1";
        ep.cmd = "TiltShiftLine_BBlur";
        // Floats join through Float.toString with ", " between them, so the defaults give "0.5,
        // 0.5".
        ep.value = mCenterX + ", " + mCenterY;
        EffectDescriptor.paramMap.put(ep.cmd + ep.key, ep);

        ep = new EffectParam();
        ep.key = "tiltShiftLineParam2";
        ep.cmd = "TiltShiftLine_BBlur";
        // The order is angle, no-blur range, gradient range, so the defaults read "0.0, 0.15,
        // 0.35".
        ep.value = mAngle + ", " + mNoBlurRange + ", " + mGradientBlurRange;
        EffectDescriptor.paramMap.put(ep.cmd + ep.key, ep);

        ep = new EffectParam();
        ep.key = "tiltShiftLineParam1";
        ep.cmd = "TiltShiftLine_Single";
        ep.value = mCenterX + ", " + mCenterY;
        EffectDescriptor.paramMap.put(ep.cmd + ep.key, ep);

        ep = new EffectParam();
        ep.key = "tiltShiftLineParam2";
        ep.cmd = "TiltShiftLine_Single";
        // Here the third value is the literal 0.05, not mGradientBlurRange, so the defaults read
        // "0.0, 0.15, 0.05". Calls to setGradientBlurRange never change this entry.
        ep.value = mAngle + ", " + mNoBlurRange + ", 0.05";
        EffectDescriptor.paramMap.put(ep.cmd + ep.key, ep);

        ep = new EffectParam();
        ep.key = "sharpness";
        ep.cmd = "FastSharpen_AutoFit";
        // The sharpen command always gets "0.5"; no field feeds it.
        ep.value = "0.5";
        EffectDescriptor.paramMap.put(ep.cmd + ep.key, ep);

        return EffectDescriptor;
    }

    @Override
    public String buildParamJson() {
        // Only the center is written, and each float widens to double in put. Strength, angle and
        // both ranges are not saved, so a later parseParamJson keeps whatever those fields already
        // hold.
        JSONObject json = new JSONObject();
        try {
            json.put(PARAM_KEY_CENTER_X, getCenterX());
            json.put(PARAM_KEY_CENTER_Y, getCenterY());
        } catch (JSONException e) {
            // A JSONException is printed and swallowed, and the method still returns the string of
            // whatever was put before the failure.
            e.printStackTrace();
        }

        return json.toString();
    }

    @Override
    public EffectDescriptor buildRenderEft() {
        // Builds the same descriptor as buildMakeEft, entry for entry. A change to one builder has
        // to be repeated in the other, or the two outputs will differ.
        EffectDescriptor EffectDescriptor = new EffectDescriptor();
        EffectDescriptor.key = "TiltShift_All_Line";
        EffectDescriptor.packageKey = "TiltShift_Line";

        EffectParam ep = new EffectParam();
        ep.key = "Strong";
        ep.cmd = "TiltShiftLine_BBlur";
        ep.value = String.valueOf(mStrong);
        EffectDescriptor.paramMap.put(ep.cmd + ep.key, ep);

        ep = new EffectParam();
        ep.key = "tiltShiftLineParam1";
        ep.cmd = "TiltShiftLine_BBlur";
        ep.value = mCenterX + ", " + mCenterY;
        EffectDescriptor.paramMap.put(ep.cmd + ep.key, ep);

        ep = new EffectParam();
        ep.key = "tiltShiftLineParam2";
        ep.cmd = "TiltShiftLine_BBlur";
        ep.value = mAngle + ", " + mNoBlurRange + ", " + mGradientBlurRange;
        EffectDescriptor.paramMap.put(ep.cmd + ep.key, ep);

        ep = new EffectParam();
        ep.key = "tiltShiftLineParam1";
        ep.cmd = "TiltShiftLine_Single";
        ep.value = mCenterX + ", " + mCenterY;
        EffectDescriptor.paramMap.put(ep.cmd + ep.key, ep);

        ep = new EffectParam();
        ep.key = "tiltShiftLineParam2";
        ep.cmd = "TiltShiftLine_Single";
        ep.value = mAngle + ", " + mNoBlurRange + ", 0.05";
        EffectDescriptor.paramMap.put(ep.cmd + ep.key, ep);

        ep = new EffectParam();
        ep.key = "sharpness";
        ep.cmd = "FastSharpen_AutoFit";
        ep.value = "0.5";
        EffectDescriptor.paramMap.put(ep.cmd + ep.key, ep);

        return EffectDescriptor;
    }

    /**
     * Copies strength, center, angle and both ranges.
     */
    public void copyValue(PGLineTiltShiftEffect effect) {
        // The fields are independent, so setter order does not matter. A null argument throws
        // NullPointerException at the first getter call.
        setStrong(effect.getStrong());
        setAngle(effect.getAngle());
        setCenterX(effect.getCenterX());
        setCenterY(effect.getCenterY());
        setGradientBlurRange(effect.getGradientBlurRange());
        setNoBlurRange(effect.getNoBlurRange());
    }

    public float getAngle() {
        return this.mAngle;
    }

    public float getCenterX() {
        return this.mCenterX;
    }

    public float getCenterY() {
        return this.mCenterY;
    }

    public float getGradientBlurRange() {
        return this.mGradientBlurRange;
    }

    public float getNoBlurRange() {
        return this.mNoBlurRange;
    }

    public float getStrong() {
        return this.mStrong;
    }

    @Override
    public void parseParamJson(String jsonParam) {
        JSONObject json;
        try {
            // Malformed input or a missing key throws JSONException, which is printed and
            // swallowed. Because centerX is set before centerY is read, JSON holding only centerX
            // updates that field and leaves centerY unchanged.
            json = new JSONObject(jsonParam);
            setCenterX((float) json.getDouble(PARAM_KEY_CENTER_X));
            setCenterY((float) json.getDouble(PARAM_KEY_CENTER_Y));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setAngle(float angle) {
        this.mAngle = angle;
    }

    public void setCenterX(float centerX) {
        this.mCenterX = centerX;
    }

    public void setCenterY(float centerY) {
        this.mCenterY = centerY;
    }

    public void setGradientBlurRange(float gradientBlurRange) {
        this.mGradientBlurRange = gradientBlurRange;
    }

    public void setNoBlurRange(float noBlurRange) {
        this.mNoBlurRange = noBlurRange;
    }

    public void setStrong(float strong) {
        // No setter clamps or checks its value. Each float goes into the descriptor strings
        // unchanged, so setAngle(30f) yields "30.0, 0.15, 0.35" on the BBlur entry.
        this.mStrong = strong;
    }
}
