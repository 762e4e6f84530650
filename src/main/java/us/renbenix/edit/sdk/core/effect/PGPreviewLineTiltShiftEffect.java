/*
 * Describes a line-shaped tilt-shift mask for package "TiltShift_All_MASK", with
 * "TiltShiftLine_Mask" as both preCmd and gpuCmd. When called, both builders emit two parameters
 * from the current fields: the center, then the angle with the two band widths. copyValue
 * transfers all six fields from another instance. JSON persistence keeps only the center, so other
 * values must be set or copied separately.
 */
package us.renbenix.edit.sdk.core.effect;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;

public class PGPreviewLineTiltShiftEffect extends PGAbsEffect {
    private static final String PARAM_KEY_CENTER_X = "centerX";
    private static final String PARAM_KEY_CENTER_Y = "centerY";

    private float mStrong = 1.0F;
    private float mCenterX = 0.5F;
    private float mCenterY = 0.5F;
    /**
     * mAngle has no initializer and starts at 0, so the second parameter defaults to "0.0, 0.15,
     * 0.35".
     */
    private float mAngle;
    private float mNoBlurRange = 0.15f;
    private float mGradientBlurRange = 0.35f;

    @Override
    public EffectDescriptor buildMakeEft() {
        // Only one command is used, so entries are keyed by parameter name alone, unlike the
        // cmd-plus-key scheme that PGLineTiltShiftEffect needs for its two commands.
        EffectDescriptor EffectDescriptor = new EffectDescriptor();
        EffectDescriptor.packageKey = "TiltShift_All_MASK";
        EffectDescriptor.preCmd = "TiltShiftLine_Mask";
        EffectDescriptor.gpuCmd = "TiltShiftLine_Mask";

        EffectParam ep = new EffectParam();
        ep.key = "tiltShiftLineParam1";
        ep.cmd = "TiltShiftLine_Mask";
        // Float.toString formatting gives "0.5, 0.5" for the default center.
        ep.value = mCenterX + ", " + mCenterY;
        EffectDescriptor.paramMap.put(ep.key, ep);

        ep = new EffectParam();
        ep.key = "tiltShiftLineParam2";
        ep.cmd = "TiltShiftLine_Mask";
        // The real gradient range is used here, not the fixed 0.05 of PGLineTiltShiftEffect's
        // Single command, so setGradientBlurRange(0.5f) yields "0.0, 0.15, 0.5".
        ep.value = mAngle + ", " + mNoBlurRange + ", " + mGradientBlurRange;
        EffectDescriptor.paramMap.put(ep.key, ep);

        return EffectDescriptor;
    }

    @Override
    public String buildParamJson() {
        JSONObject json = new JSONObject();
        try {
            // Angle, strength and both ranges are left out, so parseParamJson restores the center
            // only.
            json.put(PARAM_KEY_CENTER_X, getCenterX());
            json.put(PARAM_KEY_CENTER_Y, getCenterY());
        } catch (JSONException e) {
            // A JSONException is printed and swallowed, and the partial object is still returned
            // as a string.
            e.printStackTrace();
        }

        return json.toString();
    }

    @Override
    public EffectDescriptor buildRenderEft() {
        // Identical to buildMakeEft, so both builders have to change together.
        EffectDescriptor EffectDescriptor = new EffectDescriptor();
        EffectDescriptor.packageKey = "TiltShift_All_MASK";
        EffectDescriptor.preCmd = "TiltShiftLine_Mask";
        EffectDescriptor.gpuCmd = "TiltShiftLine_Mask";

        EffectParam ep = new EffectParam();
        ep.key = "tiltShiftLineParam1";
        ep.cmd = "TiltShiftLine_Mask";
        ep.value = mCenterX + ", " + mCenterY;
        EffectDescriptor.paramMap.put(ep.key, ep);

        ep = new EffectParam();
        ep.key = "tiltShiftLineParam2";
        ep.cmd = "TiltShiftLine_Mask";
        ep.value = mAngle + ", " + mNoBlurRange + ", " + mGradientBlurRange;
        EffectDescriptor.paramMap.put(ep.key, ep);

        return EffectDescriptor;
    }

    /**
     * Copies strength, center, angle and both ranges.
     */
    public void copyValue(PGPreviewLineTiltShiftEffect effect) {
        // The setters are independent, so order does not matter. A null argument throws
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
            // Malformed input or a missing key is printed and swallowed. Since centerX is assigned
            // before centerY is read, input with only centerX still updates that field.
            json = new JSONObject(jsonParam);
            setCenterX((float) json.getDouble(PARAM_KEY_CENTER_X));
            setCenterY((float) json.getDouble(PARAM_KEY_CENTER_Y));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The setters below store values without clamping, so out-of-range numbers pass straight into
     * the descriptor strings. For example, setAngle(30f) gives "30.0, 0.15, 0.35".
     */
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
        this.mStrong = strong;
    }
}
