package us.renbenix.edit.sdk.core.effect;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;

/**
 * An effect that only holds its values for another part to send (PGEditCoreAPI.faceMakeUp passes
 * them to PGFaceMakeUp, PGSelfieBatchEffect sends the selfie circles), so it builds no descriptor
 * and saves no JSON.
 */
public abstract class PGHeldValuesEffect extends PGAbsEffect {

    @Override
    public EffectDescriptor buildMakeEft() {
        return null;
    }

    @Override
    public EffectDescriptor buildRenderEft() {
        return null;
    }

    @Override
    public String buildParamJson() {
        return null;
    }

    @Override
    public void parseParamJson(String json) {
    }
}
