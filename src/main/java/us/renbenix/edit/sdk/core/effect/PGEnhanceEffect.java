/*
 * Drives an enhance chain packed into one command string: auto-level, conversion from RGB to HSV,
 * HDR_Light_L, then back to RGB. Three floats are sent as params: Level (0 to 2) for the
 * auto-level step, and Shadow and Highlight (-1 to 1) for the HDR_Light_L step. The make and
 * render descriptors share buildEft and are always identical. setParamValue lets a single slider
 * drive all three values together, while the setters, copyValue and parseParamJson set them one by
 * one.
 */
package us.renbenix.edit.sdk.core.effect;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;

/**
 * 增强效果参数
 */
public class PGEnhanceEffect extends PGAbsEffect {
    private static final String HDR_AUTO_LEVEL = "Enhance_AutoLevel";
    private static final String LEVEL = "Level";
    private static final String HDR_LIGHT_L = "HDR_Light_L";
    private static final String SHADOW = "Shadow";
    private static final String HIGHLIGHT = "Highlight";
    /**
     * This concatenates to
     * "Enhance_AutoLevel;Level=0|Effect=RGB2HSV|Effect=HDR_Light_L;Shadow=0.5;Highlight=0.5|Effect=HSV2RGB".
     * Its inline numbers never change; the live values travel separately in paramMap, and each
     * param's cmd names the step it belongs to.
     */
    private static final String GPU_CMD = HDR_AUTO_LEVEL +
            ";Level=0" +
            "|Effect=RGB2HSV" +
            "|Effect=" + HDR_LIGHT_L + ";" + SHADOW + "=0.5;" + HIGHLIGHT + "=0.5" +
            "|Effect=HSV2RGB";

    private float mLevel;//0~2
    private float mShadow;//阴影 -1~1    暗部
    private float mHighlight;//高光 -1~1   亮部


    @Override
    public EffectDescriptor buildMakeEft() {
        return buildEft();
    }

    @Override
    public String buildParamJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(LEVEL, getLevel());
            jsonObject.put(SHADOW, getShadow());
            jsonObject.put(HIGHLIGHT, getHighlight());
        } catch (JSONException e) {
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
        param.key = LEVEL;
        // Level is tagged with the auto-level step, while Shadow and Highlight below are tagged
        // with HDR_Light_L.
        param.cmd = HDR_AUTO_LEVEL;
        param.value = String.valueOf(mLevel);
        // The map is keyed by the bare key; the three keys differ, so none of the entries
        // overwrites another.
        effect.paramMap.put(param.key, param);

        param = new EffectParam();
        param.key = SHADOW;
        param.cmd = HDR_LIGHT_L;
        param.value = String.valueOf(mShadow);
        effect.paramMap.put(param.key, param);

        param = new EffectParam();
        param.key = HIGHLIGHT;
        param.cmd = HDR_LIGHT_L;
        param.value = String.valueOf(mHighlight);
        effect.paramMap.put(param.key, param);

        return effect;
    }

    public void copyValue(PGEnhanceEffect effect) {
        setHighlight(effect.getHighlight());
        setShadow(effect.getShadow());
        setLevel(effect.getLevel());
    }

    @Override
    public void parseParamJson(String paramJson) {
        try {
            JSONObject jsonObject = new JSONObject(paramJson);
            // Values are read as level, then shadow, then highlight; a missing later key throws
            // after the earlier ones have already been set.
            setLevel((float) jsonObject.getDouble(LEVEL));

            setShadow((float) jsonObject.getDouble(SHADOW));
            setHighlight((float) jsonObject.getDouble(HIGHLIGHT));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 一个进度值同时驱动三个参数，key 不参与判断
    @Override
    public void setParamValue(String key, float progress) {
        mHighlight = progress;
        mShadow = progress;
        // For example, progress 0.3 gives highlight 0.3, shadow 0.3 and level 0.6, and progress
        // -0.5 gives level 1.0. Level is never negative, and progress between -1 and 1 keeps it
        // between 0 and 2, but nothing clamps it.
        mLevel = Math.abs(2 * progress);
    }

    /**
     * These bounds match the field comments but are not enforced by the setters or by
     * setParamValue.
     */
    public float getMinLevel() {
        return 0.00f;
    }

    public float getMaxLevel() {
        return 2.00f;
    }

    public float getStepLevel() {
        return 0.01f;
    }

    public float getMinShadow() {
        return -1.00f;
    }

    public float getMaxShadow() {
        return 1.00f;
    }

    public float getStepShadow() {
        return 0.01f;
    }

    public float getMinHighlight() {
        return -1.00f;
    }

    public float getMaxHighlight() {
        return 1.00f;
    }

    public float getStepHighlight() {
        return 0.01f;
    }

    /**
     * Zero is the neutral value for all three parameters.
     */
    public float getNoEffectShadow() {
        return 0f;
    }

    public float getNoEffectLevel() {
        return 0f;
    }

    public float getNoEffectHighlight() {
        return 0f;
    }

    public float getLevel() {
        return mLevel;
    }

    public void setLevel(float level) {
        mLevel = level;
    }

    public float getShadow() {
        return mShadow;
    }

    public void setShadow(float shadow) {
        mShadow = shadow;
    }

    public float getHighlight() {
        return mHighlight;
    }

    public void setHighlight(float highlight) {
        mHighlight = highlight;
    }
}
