package us.renbenix.edit.sdk.core.effect;

/**
 * The two blur circles of the selfie tilt-shift (centre, no-blur range, gradient range and scale
 * of each) and the strongest blur. PGSelfieBatchEffect sends them; this class only holds them, so
 * its build methods return null.
 */
public class PGTiltShiftSelfieCircleEffect extends PGHeldValuesEffect {
    private float mTopCircleCenterX = 0.5f;
    private float mTopCircleCenterY = 0.7f;
    private float mTopCircleNoBlurRange = 0.324f;
    private float mTopCircleGradientBlurRange = 0.15f;
    private float mTopCircleScaleX = 0.7f;
    private float mTopCircleScaleY = 1.0f;
    private float mBottomCircleCenterX = 0.5f;
    private float mBottomCircleCenterY = 0.7f;
    private float mBottomCircleNoBlurRange = 0.324f;
    private float mBottomCircleGradientBlurRange = 0.15f;
    private float mBottomCircleScaleX = 0.7f;
    private float mBottomCircleScaleY = 1.0f;
    private float mMaxBlur = 1.0f;

    public PGTiltShiftSelfieCircleEffect() {
        mEffectKey = "C360_TiltShift_Selfie_Circle";
    }

    public float getTopCircleCenterX() {
        return mTopCircleCenterX;
    }

    public void setTopCircleCenterX(float value) {
        mTopCircleCenterX = value;
    }

    public float getTopCircleCenterY() {
        return mTopCircleCenterY;
    }

    public void setTopCircleCenterY(float value) {
        mTopCircleCenterY = value;
    }

    public float getTopCircleNoBlurRange() {
        return mTopCircleNoBlurRange;
    }

    public void setTopCircleNoBlurRange(float value) {
        mTopCircleNoBlurRange = value;
    }

    public float getTopCircleGradientBlurRange() {
        return mTopCircleGradientBlurRange;
    }

    public void setTopCircleGradientBlurRange(float value) {
        mTopCircleGradientBlurRange = value;
    }

    public float getTopCircleScaleX() {
        return mTopCircleScaleX;
    }

    public void setTopCircleScaleX(float value) {
        mTopCircleScaleX = value;
    }

    public float getTopCircleScaleY() {
        return mTopCircleScaleY;
    }

    public void setTopCircleScaleY(float value) {
        mTopCircleScaleY = value;
    }

    public float getBottomCircleCenterX() {
        return mBottomCircleCenterX;
    }

    public void setBottomCircleCenterX(float value) {
        mBottomCircleCenterX = value;
    }

    public float getBottomCircleCenterY() {
        return mBottomCircleCenterY;
    }

    public void setBottomCircleCenterY(float value) {
        mBottomCircleCenterY = value;
    }

    public float getBottomCircleNoBlurRange() {
        return mBottomCircleNoBlurRange;
    }

    public void setBottomCircleNoBlurRange(float value) {
        mBottomCircleNoBlurRange = value;
    }

    public float getBottomCircleGradientBlurRange() {
        return mBottomCircleGradientBlurRange;
    }

    public void setBottomCircleGradientBlurRange(float value) {
        mBottomCircleGradientBlurRange = value;
    }

    public float getBottomCircleScaleX() {
        return mBottomCircleScaleX;
    }

    public void setBottomCircleScaleX(float value) {
        mBottomCircleScaleX = value;
    }

    public float getBottomCircleScaleY() {
        return mBottomCircleScaleY;
    }

    public void setBottomCircleScaleY(float value) {
        mBottomCircleScaleY = value;
    }

    public float getMaxBlur() {
        return mMaxBlur;
    }

    public void setMaxBlur(float value) {
        mMaxBlur = value;
    }
}
