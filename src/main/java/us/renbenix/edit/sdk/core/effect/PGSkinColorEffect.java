/*
 * Applies skin whitening through a single "whiteLevel" parameter on the "SkinWhitening" command.
 * The make and render descriptors are built identically from mWhiteLevel, and the level
 * round-trips through a one-key JSON object.
 */
package us.renbenix.edit.sdk.core.effect;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;

/**
 * 美肤滤镜
 */
public class PGSkinColorEffect extends PGAbsEffect {

    private static final String PARAM_KEY_WHITE_LEVEL = "whiteLevel";

    /**
     * Stays 0 until it is set directly or parsed from JSON.
     */
    private float mWhiteLevel;

    @Override
    public EffectDescriptor buildMakeEft() {
        EffectDescriptor desc = new EffectDescriptor();
        desc.preCmd = "SkinWhitening";
        desc.gpuCmd = "SkinWhitening";

        EffectParam param = new EffectParam();
        param.key = PARAM_KEY_WHITE_LEVEL;
        param.cmd = "SkinWhitening";
        param.value = String.valueOf(mWhiteLevel);
        desc.paramMap.put(param.key, param);

        return desc;
    }

    @Override
    public String buildParamJson() {
        JSONObject json = new JSONObject();
        try {
            // The float is widened to double, so 0.6f is written as 0.6000000238418579 rather than
            // 0.6.
            json.put(PARAM_KEY_WHITE_LEVEL, getWhiteLevel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public EffectDescriptor buildRenderEft() {
        EffectDescriptor desc = new EffectDescriptor();
        desc.preCmd = "SkinWhitening";
        desc.gpuCmd = "SkinWhitening";

        EffectParam param = new EffectParam();
        param.key = PARAM_KEY_WHITE_LEVEL;
        param.cmd = "SkinWhitening";
        param.value = String.valueOf(mWhiteLevel);
        desc.paramMap.put(param.key, param);

        return desc;
    }

    /**
     * 获取美白等级
     *
     * @return 美白等级
     */
    public float getWhiteLevel() {
        return mWhiteLevel;
    }

    @Override
    public void parseParamJson(String jsonString) {
        // If the text is not valid JSON, or "whiteLevel" is missing or not numeric, the exception
        // is printed and the previous level is kept.
        try {
            JSONObject json = new JSONObject(jsonString);
            setWhiteLevel((float) json.getDouble(PARAM_KEY_WHITE_LEVEL));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置美白等级
     *
     * @param whiteLevel 美白等级
     */
    public void setWhiteLevel(float whiteLevel) {
        mWhiteLevel = whiteLevel;
    }
}
