package us.renbenix.edit.sdk.core.effect;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;

/**
 * The effect that leaves the photo as it is ("Normal").
 */
public class PGNormalEffect extends PGAbsEffect {
    private static final String GPU_CMD = "Normal";

    public PGNormalEffect() {
        mEffectKey = GPU_CMD;
    }

    @Override
    public EffectDescriptor buildMakeEft() {
        EffectDescriptor desc = new EffectDescriptor();
        desc.key = mEffectKey;
        desc.preCmd = GPU_CMD;
        desc.gpuCmd = GPU_CMD;
        return desc;
    }

    @Override
    public EffectDescriptor buildRenderEft() {
        return buildMakeEft();
    }

    @Override
    public String buildParamJson() {
        return null;
    }

    @Override
    public void parseParamJson(String json) {
    }
}
