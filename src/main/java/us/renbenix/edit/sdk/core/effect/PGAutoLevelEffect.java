/*
 * A parameterless auto-level effect whose key is C360_Auto_Level, while both descriptors carry
 * Portrait_AutoLevel as preCmd and gpuCmd with no params; it has nothing to save, so
 * buildParamJson returns null and parseParamJson does nothing.
 */
package us.renbenix.edit.sdk.core.effect;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;

public class PGAutoLevelEffect extends PGAbsEffect {
    public PGAutoLevelEffect() {
        mEffectKey = "C360_Auto_Level";
    }

    @Override
    public EffectDescriptor buildMakeEft() {
        EffectDescriptor effect = new EffectDescriptor();

        effect.preCmd = "Portrait_AutoLevel";
        effect.gpuCmd = "Portrait_AutoLevel";

        return effect;
    }

    @Override
    public String buildParamJson() {
        // Callers receive null here rather than an empty JSON object.
        return null;
    }

    @Override
    public EffectDescriptor buildRenderEft() {
        EffectDescriptor effect = new EffectDescriptor();
        effect.preCmd = "Portrait_AutoLevel";
        effect.gpuCmd = "Portrait_AutoLevel";


        return effect;
    }

    @Override
    public void parseParamJson(String paramJson) {
    }
}
