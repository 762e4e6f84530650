/*
 * Holds a highlight value and a shadow value for the LightZ_HSL GPU command and turns them into
 * either an EffectDescriptor or a JSON string. The make and render descriptors both come from
 * buildEft, so they are always identical. Values come in through the setters, through
 * setParamValue by key, by copyValue from another instance, or from saved JSON in parseParamJson,
 * and they are written back out by buildParamJson. The UI range for both values is -100 to 100 in
 * steps of 1, with 0 meaning no effect.
 */
package us.renbenix.edit.sdk.core.effect;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;

/**
 * 高级hsl效果分为高光和暗部
 */
public class PGAdvanceHSLHighlightShadowEffect extends PGAbsEffect {

    /**
     * These names serve as both the JSON field names and the paramMap keys, so saved JSON and the
     * descriptor use the same names.
     */
    private static final String HIGH_LIGHT = "Highlight";
    private static final String SHADOW = "Shadow";
    private static final String GPU_CMD = "LightZ_HSL";//高级hsl

    private float mHighLight;//亮1-100 不亮0 偏暗-1~-100
    private float mShadow;//暗1-100 不暗0 偏亮-1~-100


    public PGAdvanceHSLHighlightShadowEffect() {
        mEffectKey = GPU_CMD;
    }


    @Override
    public EffectDescriptor buildMakeEft() {
        return buildEft();
    }

    @Override
    public String buildParamJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The floats are widened to double when stored, so a value such as 0.1f is written
            // with its double expansion rather than as 0.1.
            jsonObject.put(HIGH_LIGHT, getHighLight());
            jsonObject.put(SHADOW, getShadow());
        } catch (JSONException e) {
            // If put fails, whatever was filled so far is still serialized, possibly just "{}".
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public EffectDescriptor buildRenderEft() {
        return buildEft();
    }

    private EffectDescriptor buildEft() {
        EffectDescriptor effect = new EffectDescriptor();
        EffectParam param;

        effect.gpuCmd = GPU_CMD;
        effect.preCmd = effect.gpuCmd;

        param = new EffectParam();
        param.key = HIGH_LIGHT;
        param.cmd = GPU_CMD;
        // String.valueOf on a float always adds a decimal part, e.g. -35 becomes "-35.0".
        param.value = String.valueOf(mHighLight);
        effect.paramMap.put(param.key, param);

        param = new EffectParam();
        param.key = SHADOW;
        param.cmd = GPU_CMD;
        param.value = String.valueOf(mShadow);
        effect.paramMap.put(param.key, param);

        return effect;
    }

    public void copyValue(PGAdvanceHSLHighlightShadowEffect effect) {
        setHighLight(effect.getHighLight());
        setShadow(effect.getShadow());
    }

    @Override
    public void parseParamJson(String paramJson) {
        try {
            JSONObject jsonObject = new JSONObject(paramJson);
            // Shadow is read before highlight: a missing Shadow throws before either value
            // changes, but a missing Highlight leaves the new shadow already applied.
            setShadow((float) jsonObject.getDouble(SHADOW));
            setHighLight((float) jsonObject.getDouble(HIGH_LIGHT));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setParamValue(String key, float progress) {
        // Any other key is ignored, and nothing is clamped to the min/max getters below.
        if (HIGH_LIGHT.equals(key)) {
            mHighLight = progress;

        } else if (SHADOW.equals(key)) {
            mShadow = progress;
        }

    }

    public float getMinHighLight() {
        return -100;
    }

    public float getMaxHighLight() {
        return 100;
    }

    public float getStepHighLight() {
        return 1;
    }

    public float getMinShadow() {
        return -100;
    }

    public float getMaxShadow() {
        return 100;
    }

    public float getStepShadow() {
        return 1;
    }

    public float getNoEffectHighLight() {
        return 0;
    }

    public float getNoEffectShadow() {
        return 0;
    }

    public float getHighLight() {
        return mHighLight;
    }

    public void setHighLight(float highLight) {
        mHighLight = highLight;
    }

    public float getShadow() {
        return mShadow;

    }

    public void setShadow(float shadow) {
        mShadow = shadow;
    }
}
