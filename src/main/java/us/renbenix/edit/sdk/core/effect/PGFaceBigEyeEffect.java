/*
 * Holds a single float strength, mStrong, through getStrong and setStrong, and sets the effect key
 * to C360_Face_Big_Eye when constructed.
 */
package us.renbenix.edit.sdk.core.effect;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;

public class PGFaceBigEyeEffect extends PGAbsEffect {

    private float mStrong;
    /**
     * mEffectKey is inherited, so each instance carries this key.
     */
    public PGFaceBigEyeEffect() {
        mEffectKey = "C360_Face_Big_Eye";
    }

    @Override
    public String buildParamJson() {
        return null;
    }

    @Override
    public void parseParamJson( String param ) {

    }

    @Override
    public EffectDescriptor buildRenderEft() {
        return null;
    }

    @Override
    public EffectDescriptor buildMakeEft() {
        return null;
    }

    public float getStrong() {
        return mStrong;
    }

    public void setStrong( float strong ) {
        this.mStrong = strong;
    }
}
