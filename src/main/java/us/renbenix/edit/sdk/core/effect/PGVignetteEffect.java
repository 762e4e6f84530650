package us.renbenix.edit.sdk.core.effect;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;

/**
 * Darkens the edges (LightZ_Vignette): range, strength of the vignette and of the centre, scale.
 */
public class PGVignetteEffect extends PGAbsEffect {
    private static final String GPU_CMD = "LightZ_Vignette";
    private static final String RANGE = "vignetteRange";
    private static final String VIGNETTE_STRONG = "vignetteStrong";
    private static final String CENTER_STRONG = "centerStrong";
    private static final String VIGNETTE_SCALE = "vignetteScale";

    private float mRange = 0.9f;
    private float mVignetteStrong;
    private float mCenterStrong;
    private float mVignetteScale = 1.0f;

    public PGVignetteEffect() {
        mEffectKey = GPU_CMD;
    }

    public float getRange() { return mRange; }
    public void setRange(float range) { mRange = range; }
    public float getVignetteStrong() { return mVignetteStrong; }
    public void setVignetteStrong(float strong) { mVignetteStrong = strong; }
    public float getCenterStrong() { return mCenterStrong; }
    public void setCenterStrong(float strong) { mCenterStrong = strong; }
    public float getVignetteScale() { return mVignetteScale; }
    public void setVignetteScale(float scale) { mVignetteScale = scale; }

    public float getNoEffectVignetteStrong() { return 0.0f; }
    public float getMinVignetteStrong() { return 0.0f; }
    public float getMaxVignetteStrong() { return 1.0f; }
    public float getStepVignetteStrong() { return 0.01f; }
    public float getNoEffectCenterStrong() { return 0.0f; }
    public float getMinCenterStrong() { return 0.0f; }
    public float getMaxCenterStrong() { return 1.0f; }
    public float getStepCenterStrong() { return 0.01f; }

    @Override
    public EffectDescriptor buildMakeEft() {
        EffectDescriptor desc = new EffectDescriptor();
        desc.key = mEffectKey;
        desc.gpuCmd = GPU_CMD;
        desc.preCmd = GPU_CMD;
        put(desc, RANGE, mRange);
        put(desc, VIGNETTE_STRONG, mVignetteStrong);
        put(desc, CENTER_STRONG, mCenterStrong);
        put(desc, VIGNETTE_SCALE, mVignetteScale);
        return desc;
    }

    private static void put(EffectDescriptor desc, String key, float value) {
        EffectParam param = new EffectParam();
        param.key = key;
        param.cmd = GPU_CMD;
        param.value = String.valueOf(value);
        desc.paramMap.put(key, param);
    }

    @Override
    public EffectDescriptor buildRenderEft() {
        return buildMakeEft();
    }

    @Override
    public String buildParamJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(RANGE, mRange);
            json.put(VIGNETTE_STRONG, mVignetteStrong);
            json.put(CENTER_STRONG, mCenterStrong);
            json.put(VIGNETTE_SCALE, mVignetteScale);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public void parseParamJson(String paramJson) {
        try {
            JSONObject json = new JSONObject(paramJson);
            mRange = (float) json.getDouble(RANGE);
            mVignetteStrong = (float) json.getDouble(VIGNETTE_STRONG);
            mCenterStrong = (float) json.getDouble(CENTER_STRONG);
            mVignetteScale = (float) json.getDouble(VIGNETTE_SCALE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
