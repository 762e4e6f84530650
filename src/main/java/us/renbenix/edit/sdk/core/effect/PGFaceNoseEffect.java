package us.renbenix.edit.sdk.core.effect;

/**
 * Nose shadow and highlight, each with a strength of 0..100. PGEditCoreAPI.faceMakeUp passes the strength to PGFaceMakeUp, so the build methods return null.
 */
public class PGFaceNoseEffect extends PGHeldValuesEffect {
    private int mNoseStrong;
    private int mNoseHighlightStrong;

    public PGFaceNoseEffect() {
        mEffectKey = "C360_Face_Nose_Enhance";
    }

    public int getNoseStrong() {
        return mNoseStrong;
    }

    public void setNoseStrong(int strong) {
        mNoseStrong = strong;
    }

    public int getNoseHighlightStrong() {
        return mNoseHighlightStrong;
    }

    public void setNoseHighlightStrong(int strong) {
        mNoseHighlightStrong = strong;
    }
}
