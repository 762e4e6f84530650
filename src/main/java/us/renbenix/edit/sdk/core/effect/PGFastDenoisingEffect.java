/*
 * Produces a Portrait_Smooth descriptor that carries a fixed frame-settings parameter and a Level
 * parameter taken from mLevel, which defaults to 0.15. The make pass sets only gpuCmd, while the
 * render pass sets both preCmd and gpuCmd. Level is not carried through JSON: buildParamJson
 * returns null and parseParamJson ignores its input, so setLevel is the only way to change it.
 */
package us.renbenix.edit.sdk.core.effect;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;

/**
 * 快速降噪
 */
public class PGFastDenoisingEffect extends PGAbsEffect {
    public PGFastDenoisingEffect() {
        mEffectKey="C360_Fast_Denoising";
    }

    //降噪等级
    private float mLevel =0.15f;
    /**
     * Leaves preCmd unset, unlike buildRenderEft.
     */
    @Override
    public EffectDescriptor buildMakeEft() {
        EffectDescriptor eft = new EffectDescriptor();
        eft.gpuCmd = "Portrait_Smooth";

        EffectParam guassFrameParam = new EffectParam();
        guassFrameParam.key = "guassFrame";
        guassFrameParam.cmd = "Portrait_Smooth";
        // This constant settings string is identical in both builds; only Level varies between
        // instances.
        guassFrameParam.value = "<Type>3</Type><PyramidLevel>1</PyramidLevel><Amount>5</Amount><Threshold>15</Threshold><Iteration>1</Iteration>";

        eft.paramMap.put(guassFrameParam.key,guassFrameParam);

        EffectParam levelParam =new EffectParam();
        levelParam.key="Level";
        levelParam.cmd="Portrait_Smooth";
        levelParam.value=String.valueOf(mLevel);

        eft.paramMap.put(levelParam.key,levelParam);
        return eft;
    }

    @Override
    public String buildParamJson() {
        // Callers receive null, not an empty JSON object.
        return null;
    }

    @Override
    public EffectDescriptor buildRenderEft() {
        EffectDescriptor eft = new EffectDescriptor();
        eft.preCmd = "Portrait_Smooth";
        eft.gpuCmd = "Portrait_Smooth";

        EffectParam guassFrameParam = new EffectParam();
        guassFrameParam.key = "guassFrame";
        guassFrameParam.cmd = "Portrait_Smooth";
        guassFrameParam.value = "<Type>3</Type><PyramidLevel>1</PyramidLevel><Amount>5</Amount><Threshold>15</Threshold><Iteration>1</Iteration>";

        eft.paramMap.put(guassFrameParam.key,guassFrameParam);

        EffectParam levelParam =new EffectParam();
        levelParam.key="Level";
        levelParam.cmd="Portrait_Smooth";
        // Both builds read mLevel.
        levelParam.value=String.valueOf(mLevel);

        eft.paramMap.put(levelParam.key,levelParam);
        return eft;
    }

    @Override
    public void parseParamJson(String json) {

    }

    public float getLevel() {
        return mLevel;
    }

    public void setLevel(float level) {
        this.mLevel = level;
    }
}
