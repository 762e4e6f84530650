/*
 * Models a one-parameter portrait skin effect. The float mStrong can be set through setStrong,
 * setParamValue, copyValue or parseParamJson, and is emitted as the "Strong" value of command
 * "Portrait_Skin_Full". Both builders produce the same one-entry descriptor, and the JSON form
 * stores that single value under the same "Strong" key.
 */
package us.renbenix.edit.sdk.core.effect;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;

public class PGPortraitEffect extends PGAbsEffect {
    private static final String GPU_CMD = "Portrait_Skin_Full";
    private static final String STRONG = "Strong";
    /**
     * mStrong starts at 0, which equals getNoEffectStrong, so a new effect carries the value
     * "0.0".
     */
    private float mStrong;

    private EffectDescriptor buildEft() {
        EffectDescriptor effectDescriptor = new EffectDescriptor();
        effectDescriptor.gpuCmd = GPU_CMD;
        // preCmd mirrors gpuCmd. With only one command there is no name collision, so paramMap is
        // keyed by the parameter name alone.
        effectDescriptor.preCmd = effectDescriptor.gpuCmd;

        EffectParam ep = new EffectParam();
        ep.key = STRONG;
        ep.cmd = GPU_CMD;
        ep.value = String.valueOf(mStrong);
        effectDescriptor.paramMap.put(ep.key, ep);

        return effectDescriptor;
    }

    @Override
    public EffectDescriptor buildMakeEft() {
        return buildEft();
    }

    @Override
    public String buildParamJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(STRONG, getStrong());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    @Override
    public EffectDescriptor buildRenderEft() {
        // Repeats buildEft inline rather than calling it, so the two have to be kept in step.
        EffectDescriptor effectDescriptor = new EffectDescriptor();
        effectDescriptor.gpuCmd = GPU_CMD;
        effectDescriptor.preCmd = effectDescriptor.gpuCmd;

        EffectParam ep = new EffectParam();
        ep.key = STRONG;
        ep.cmd = GPU_CMD;
        ep.value = String.valueOf(mStrong);
        effectDescriptor.paramMap.put(ep.key, ep);

        return effectDescriptor;
    }

    public void copyValue(PGPortraitEffect effect) {
        setStrong(effect.getStrong());
    }

    /**
     * The range 0 to 1 with step 0.01 spans 101 values. setStrong does not clamp to this range, so
     * any float is accepted.
     */
    public float getMaxStrong() {
        return 1.0F;
    }

    public float getMinStrong() {
        return 0.0F;
    }

    public float getNoEffectStrong() {
        return 0.0F;
    }

    public float getStepStrong() {
        return 0.01F;
    }

    public float getStrong() {
        return this.mStrong;
    }

    @Override
    public void parseParamJson(String jsonParam) {
        JSONObject json;
        try {
            json = new JSONObject(jsonParam);
            // Malformed input or a missing "Strong" key is printed and swallowed, and mStrong
            // keeps its previous value.
            setStrong((float) json.getDouble(STRONG));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setParamValue(String paramName, float pValue) {
        // paramName is ignored, so a call with any name sets mStrong.
        this.mStrong = pValue;
    }

    public void setStrong(float strong) {
        this.mStrong = strong;
    }
}
