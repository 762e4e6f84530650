/*
 * Builds skin-smoothing and whitening descriptors from a smoothing level and a whitening level,
 * and keeps a strength value beside them. The make pass targets the Portrait_Skin_Full command and
 * the render pass the SkinSoft2 command. Each pass carries a curve parameter and a whitening
 * parameter, and only the make pass adds a Strong parameter. All three stored levels round-trip
 * through JSON.
 */
package us.renbenix.edit.sdk.core.effect;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;

/**
 * 美白算法
 */
public class PGFaceWhiteningEffect extends PGAbsEffect {

    private static final String PARAM_KEY_SKIN_LEVEL = "skinLevel";
    private static final String PARAM_KEY_WHITE_LEVEL = "whiteLevel";
    private static final String PARAM_KEY_STRONG_LEVEL = "strongLevel";
    private int mSkinLevel;//磨皮等级
    private float mWhiteLevel; //美白
    private float mStrongLevel;//强度-保留

    public PGFaceWhiteningEffect() {
        // Every instance uses this fixed effect key.
        mEffectKey = "C360_Face_Whitening";
    }

    /**
     * In the make pass the curve places the skin level at point 127, so level 60 gives
     * "<A>127=60</A>".
     */
    @Override
    public EffectDescriptor buildMakeEft() {
        EffectDescriptor eft = new EffectDescriptor();
        eft.preCmd = "Portrait_Skin_Full";
        eft.gpuCmd="Portrait_Skin_Full";

        EffectParam skinLevel = new EffectParam();
        skinLevel.key = "Curve0";
        skinLevel.cmd = "Portrait_Skin_Full";
        skinLevel.value = "<A>127=" + mSkinLevel + "</A>";
        eft.paramMap.put(skinLevel.key, skinLevel);

        EffectParam strongLevel = new EffectParam();
        strongLevel.key = "Strong";
        strongLevel.cmd = "Portrait_Skin_Full";
        // Strong is always 0.7 here. mStrongLevel is not read by either build, only written to and
        // read from JSON.
        strongLevel.value = String.valueOf(0.7f);
        eft.paramMap.put(strongLevel.key, strongLevel);

        EffectParam whiteLevel = new EffectParam();
        whiteLevel.key = "whiteLevel";
        whiteLevel.cmd = "Portrait_Skin_Full";
        // Whitening is sent 0.1 lower than stored in this pass, so 0.5 becomes about 0.4. The
        // render pass sends the stored value unchanged.
        whiteLevel.value = String.valueOf(mWhiteLevel - 0.1F);
        eft.paramMap.put(whiteLevel.key, whiteLevel);

        return eft;
    }

    @Override
    public String buildParamJson() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(PARAM_KEY_WHITE_LEVEL, getWhiteLevel());
            jsonObj.put(PARAM_KEY_STRONG_LEVEL, getStrongLevel());
            jsonObj.put(PARAM_KEY_SKIN_LEVEL, getSkinLevel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * The render-pass curve has two points, 10=0 and then the skin level at 127, so level 60 gives
     * "<A>10=0, 127=60</A>". No Strong parameter is added in this pass.
     */
    @Override
    public EffectDescriptor buildRenderEft() {
        EffectDescriptor eft = new EffectDescriptor();
        eft.preCmd = "SkinSoft2";
        eft.gpuCmd="SkinSoft2";

        EffectParam skinLevel = new EffectParam();
        skinLevel.key = "Curve0";
        skinLevel.cmd = "SkinSoft2";
        skinLevel.value = "<A>10=0, 127=" + mSkinLevel + "</A>";
        eft.paramMap.put(skinLevel.key, skinLevel);

        EffectParam whiteParam=new EffectParam();
        whiteParam.key="whiteLevel";
        whiteParam.cmd="SkinSoft2";
        whiteParam.value=String.valueOf(mWhiteLevel);
        eft.paramMap.put(whiteParam.key,whiteParam);

        return eft;
    }

    public int getSkinLevel() {
        return mSkinLevel;
    }

    public float getStrongLevel() {
        return mStrongLevel;
    }

    public float getWhiteLevel() {
        return mWhiteLevel;
    }

    @Override
    public void parseParamJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Keys are read in the order skin, white, strong. A missing key stops parsing there,
            // so earlier setters have already applied and later fields stay unchanged.
            setSkinLevel(jsonObject.getInt(PARAM_KEY_SKIN_LEVEL));
            setWhiteLevel((float) jsonObject.getDouble(PARAM_KEY_WHITE_LEVEL));
            setStrongLevel((float) jsonObject.getDouble(PARAM_KEY_STRONG_LEVEL));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setSkinLevel(int skinLevel) {
        this.mSkinLevel = skinLevel;
    }

    public void setStrongLevel(float strongLevel) {
        this.mStrongLevel = strongLevel;
    }

    public void setWhiteLevel(float whiteLevel) {
        this.mWhiteLevel = whiteLevel;
    }
}
