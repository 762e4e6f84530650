package us.renbenix.edit.sdk.core.effect;

/**
 * Dark circles under the eyes, with a strength of 0..100. PGEditCoreAPI.faceMakeUp passes the strength to PGFaceMakeUp, so the build methods return null.
 */
public class PGFaceBlackEyeEffect extends PGHeldValuesEffect {
    private int mBlackEyeStrong;

    public PGFaceBlackEyeEffect() {
        mEffectKey = "C360_Face_Black_Eye";
    }

    public int getBlackEyeStrong() {
        return mBlackEyeStrong;
    }

    public void setBlackEyeStrong(int strong) {
        mBlackEyeStrong = strong;
    }
}
