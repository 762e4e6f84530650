/*
 * Describes a circular tilt-shift mask for package "TiltShift_All_MASK", with
 * "TiltShiftCircle_Mask" as both preCmd and gpuCmd. The center and two band widths live in four
 * float fields. When called, both builders pack all four into one comma-separated parameter. JSON
 * persistence covers only the center, so the ranges have to be carried over with copyValue or set
 * again.
 */
package us.renbenix.edit.sdk.core.effect;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;

public class PGPreviewCircleTiltShiftEffect extends PGAbsEffect {
    private static final String PARAM_KEY_CENTER_X = "centerX";
    private static final String PARAM_KEY_CENTER_Y = "centerY";

    private float mCenterX = 0.5F;
    private float mCenterY = 0.5F;
    /**
     * With these defaults the packed parameter reads "0.5, 0.5, 0.15, 0.35".
     */
    private float mNoBlurRange = 0.15f;
    private float mGradientBlurRange = 0.35f;

    @Override
    public EffectDescriptor buildMakeEft() {
        EffectDescriptor effectDescriptor = new EffectDescriptor();
        effectDescriptor.packageKey = "TiltShift_All_MASK";
        effectDescriptor.preCmd = "TiltShiftCircle_Mask";
        effectDescriptor.gpuCmd = "TiltShiftCircle_Mask";

        EffectParam ep = new EffectParam();
        ep.key = "tiltShiftCircleParam";
        ep.cmd = "TiltShiftCircle_Mask";
        // The positional order is center x, center y, no-blur range, gradient range.
        // buildRenderEft writes the same order and must keep it. Only one parameter exists, so
        // paramMap is keyed by its name alone.
        ep.value = mCenterX + ", " + mCenterY + ", " + mNoBlurRange + ", " + mGradientBlurRange;
        effectDescriptor.paramMap.put(ep.key, ep);

        return effectDescriptor;
    }

    @Override
    public String buildParamJson() {
        JSONObject json = new JSONObject();
        try {
            // The two ranges are not written, so they do not survive a save and reload through
            // parseParamJson.
            json.put(PARAM_KEY_CENTER_X, getCenterX());
            json.put(PARAM_KEY_CENTER_Y, getCenterY());
        } catch (JSONException e) {
            // The exception is printed and swallowed, and whatever was put before it is still
            // returned as the string.
            e.printStackTrace();
        }

        return json.toString();
    }

    @Override
    public EffectDescriptor buildRenderEft() {
        // Produces exactly what buildMakeEft produces, so a change to either builder has to be
        // made in both.
        EffectDescriptor effectDescriptor = new EffectDescriptor();
        effectDescriptor.packageKey = "TiltShift_All_MASK";
        effectDescriptor.preCmd = "TiltShiftCircle_Mask";
        effectDescriptor.gpuCmd = "TiltShiftCircle_Mask";

        EffectParam ep = new EffectParam();
        ep.key = "tiltShiftCircleParam";
        ep.cmd = "TiltShiftCircle_Mask";
        ep.value = mCenterX + ", " + mCenterY + ", " + mNoBlurRange + ", " + mGradientBlurRange;
        effectDescriptor.paramMap.put(ep.key, ep);

        return effectDescriptor;
    }

    /**
     * Copies all four fields in an order that does not matter. A null argument throws
     * NullPointerException.
     */
    public void copyValue(PGPreviewCircleTiltShiftEffect effect) {
        setCenterX(effect.getCenterX());
        setCenterY(effect.getCenterY());
        setGradientBlurRange(effect.getGradientBlurRange());
        setNoBlurRange(effect.getNoBlurRange());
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

    @Override
    public void parseParamJson(String jsonParam) {
        JSONObject json;
        try {
            json = new JSONObject(jsonParam);
            // Malformed input or a missing key is printed and swallowed. centerX is set before
            // centerY is read, so input with only centerX updates just that field.
            setCenterX((float) json.getDouble(PARAM_KEY_CENTER_X));
            setCenterY((float) json.getDouble(PARAM_KEY_CENTER_Y));
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
}
