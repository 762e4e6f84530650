/*
 * Combines a vignette, a two-circle tilt-shift blur and skin whitening and softening into one
 * render descriptor, with every parameter addressed to the "SelfShotsAll" command. The helper
 * effects built in the constructor hold the tunable values, and most getters and setters here just
 * forward to them; the enable flags and the skin benchmark live in this class. setParams derives
 * the circle layout from a face centre and a rotation, and buildRenderEft reads whatever the
 * helpers hold when it is called, so setParams and any manual setters must run first. Only the
 * render descriptor is built here; buildMakeEft and buildParamJson return null and parseParamJson
 * does nothing.
 */
package us.renbenix.edit.sdk.core.effect;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;

/**
 * 自拍合用批量滤镜
 */
public class PGSelfieBatchEffect extends PGAbsEffect {
    /**
     * setParams passes this unchanged as the gradient blur range of both circles, while their
     * no-blur radii are fractions of the image width.
     */
    private static final float BLUR_RANGE_MULTIPLE_FACTOR = 0.15f;
    /**
     * Holds the vignette range, strengths and scale; buildRenderEft reads them only while
     * mEnableVignette is true.
     */
    private PGVignetteEffect mVignetteEffect;
    private PGTiltShiftSelfieEffect mTiltShiftEffect;
    /**
     * Holds the skin level and white level that buildRenderEft turns into the Curve0 and
     * whiteLevel parameters.
     */
    private PGFaceWhiteningEffect mFaceWhiteningEffect;
    /**
     * Holds both circles' centres, no-blur and gradient ranges, scales and the max blur;
     * buildRenderEft sends these whether or not tilt-shift is enabled.
     */
    private PGTiltShiftSelfieCircleEffect mTiltShiftCircleEffect;
    /**
     * All three flags start false, so until they are set the vignette values go out as 0 and
     * enableCircle and enableTest go out as "0".
     */
    private boolean mEnableVignette;
    private boolean mEnableTiltShift;
    private boolean mEnableTest;
    /**
     * Four values sent as skinBenchmark, or "0, 0, 0, 0" while null; a non-null array needs at
     * least four entries, or buildRenderEft throws ArrayIndexOutOfBoundsException.
     */
    private double[] mSkinBenchmark;

    /**
     * Every helper is created up front because the forwarding getters and setters use them without
     * null checks.
     */
    public PGSelfieBatchEffect() {
        mEffectKey = "C360_Selfie_Batch";
        mVignetteEffect = new PGVignetteEffect();
        mTiltShiftEffect = new PGTiltShiftSelfieEffect();
        mFaceWhiteningEffect = new PGFaceWhiteningEffect();
        mTiltShiftCircleEffect = new PGTiltShiftSelfieCircleEffect();
    }

    @Override
    public String buildParamJson() {
        return null;
    }

    @Override
    public void parseParamJson(String jsonString) {
    }

    @Override
    public EffectDescriptor buildMakeEft() {
        return null;
    }

    @Override
    public EffectDescriptor buildRenderEft() {
        // Each parameter is a fresh EffectParam stored under its own key with the same command, so
        // the map gets one entry for each key below.
        EffectDescriptor descriptor = new EffectDescriptor();
        descriptor.preCmd = "SelfShotsAll";
        descriptor.gpuCmd = "SelfShotsAll";

        EffectParam param = new EffectParam();
        param.key = "vignetteRange";
        param.cmd = "SelfShotsAll";
        // A disabled vignette sends "0" for all four of its values but leaves the helper's
        // settings alone, so re-enabling it restores them.
        if (mEnableVignette) {
            param.value = String.valueOf(mVignetteEffect.getRange());
        } else {
            param.value = String.valueOf("0");
        }
        descriptor.paramMap.put(param.key, param);

        param = new EffectParam();
        param.key = "vignetteStrong";
        param.cmd = "SelfShotsAll";
        if (mEnableVignette) {
            param.value = String.valueOf(mVignetteEffect.getVignetteStrong());
        } else {
            param.value = String.valueOf("0");
        }
        descriptor.paramMap.put(param.key, param);

        param = new EffectParam();
        param.key = "centerStrong";
        param.cmd = "SelfShotsAll";
        if (mEnableVignette) {
            param.value = String.valueOf(mVignetteEffect.getCenterStrong());
        } else {
            param.value = String.valueOf("0");
        }
        descriptor.paramMap.put(param.key, param);

        param = new EffectParam();
        param.key = "vignetteScale";
        param.cmd = "SelfShotsAll";
        if (mEnableVignette) {
            param.value = String.valueOf(mVignetteEffect.getVignetteScale());
        } else {
            param.value = String.valueOf("0");
        }
        descriptor.paramMap.put(param.key, param);

        param = new EffectParam();
        param.key = "tiltShiftCircle1Param";
        param.cmd = "SelfShotsAll";
        // Centre X, centre Y, no-blur range and gradient range joined by ", "; with the setParams
        // example below (back camera, 0 degrees) this gives "0.4, 0.6, 0.324, 0.15".
        param.value = mTiltShiftCircleEffect.getTopCircleCenterX() + ", "
                + mTiltShiftCircleEffect.getTopCircleCenterY() + ", "
                + mTiltShiftCircleEffect.getTopCircleNoBlurRange() + ", "
                + mTiltShiftCircleEffect.getTopCircleGradientBlurRange();
        descriptor.paramMap.put(param.key, param);

        param = new EffectParam();
        param.key = "circle1Scale";
        param.cmd = "SelfShotsAll";
        // The third scale component is always the literal 0.
        param.value = mTiltShiftCircleEffect.getTopCircleScaleX() + ", "
                + mTiltShiftCircleEffect.getTopCircleScaleY() + ", "
                + "0";
        descriptor.paramMap.put(param.key, param);

        param = new EffectParam();
        param.key = "tiltShiftCircle2Param";
        param.cmd = "SelfShotsAll";
        param.value = mTiltShiftCircleEffect.getBottomCircleCenterX() + ", "
                + mTiltShiftCircleEffect.getBottomCircleCenterY() + ", "
                + mTiltShiftCircleEffect.getBottomCircleNoBlurRange() + ", "
                + mTiltShiftCircleEffect.getBottomCircleGradientBlurRange();
        descriptor.paramMap.put(param.key, param);

        param = new EffectParam();
        param.key = "circle2Scale";
        param.cmd = "SelfShotsAll";
        param.value = mTiltShiftCircleEffect.getBottomCircleScaleX() + ", "
                + mTiltShiftCircleEffect.getBottomCircleScaleY() + ", "
                + "0";
        descriptor.paramMap.put(param.key, param);

        param = new EffectParam();
        param.key = "maxBlur";
        param.cmd = "SelfShotsAll";
        param.value = String.valueOf(mTiltShiftCircleEffect.getMaxBlur());
        descriptor.paramMap.put(param.key, param);

        param = new EffectParam();
        param.key = "Curve0";
        param.cmd = "SelfShotsAll";
        // Curve0 pairs input 10 with 0 and input 127 with the skin level; a skin level of 30 gives
        // "<A>10=0, 127=30</A>".
        int centerX = 127;
        int deltaY = mFaceWhiteningEffect.getSkinLevel();
        int leftY = 10;
        param.value = "<A>" + String.valueOf(leftY) + "=0, "
                + String.valueOf(centerX) + "=" + String.valueOf(deltaY)
                + "</A>";
        descriptor.paramMap.put(param.key, param);

        param = new EffectParam();
        param.key = "whiteLevel";
        param.cmd = "SelfShotsAll";
        param.value = String.valueOf(mFaceWhiteningEffect.getWhiteLevel());
        descriptor.paramMap.put(param.key, param);

        param = new EffectParam();
        param.key = "enableSkinSoft";
        param.cmd = "SelfShotsAll";
        // Skin softening is switched on in every render descriptor.
        param.value = "1.0";
        descriptor.paramMap.put(param.key, param);

        param = new EffectParam();
        param.key = "enableCircle";
        param.cmd = "SelfShotsAll";
        // The circle parameters above are sent either way; this flag alone tells the command
        // whether to apply them.
        if (mEnableTiltShift) {
            param.value = String.valueOf("1.0");
        } else {
            param.value = String.valueOf("0");
        }
        descriptor.paramMap.put(param.key, param);

        param = new EffectParam();
        param.key = "enableTest";
        param.cmd = "SelfShotsAll";
        if (mEnableTest) {
            param.value = String.valueOf("1.0");
        } else {
            param.value = String.valueOf("0");
        }
        descriptor.paramMap.put(param.key, param);

        param = new EffectParam();
        param.key = "guassFrame";
        param.cmd = "SelfShotsAll";
        // Fixed values, giving
        // "<PyramidLevel>2</PyramidLevel><StandLength>400</StandLength><StandAmount>25</StandAmount>".
        int pLevel = 2;
        int standLength = 400;
        int standAmount = 25;
        param.value = String.valueOf("<PyramidLevel>" + String.valueOf(pLevel) + "</PyramidLevel>" +
                "<StandLength>" + String.valueOf(standLength) + "</StandLength>" +
                "<StandAmount>" + String.valueOf(standAmount) + "</StandAmount>");
        descriptor.paramMap.put(param.key, param);

        param = new EffectParam();
        param.key = "skinBenchmark";
        param.cmd = "SelfShotsAll";
        // Only the first four elements are read; {0.1, 0.2, 0.3, 0.4} gives "0.1, 0.2, 0.3, 0.4".
        if (null != mSkinBenchmark) {
            param.value = String.valueOf(mSkinBenchmark[0] + ", "
                    + mSkinBenchmark[1] + ", "
                    + mSkinBenchmark[2] + ", "
                    + mSkinBenchmark[3]);
        } else {
            param.value = "0, 0, 0, 0";
        }
        descriptor.paramMap.put(param.key, param);

        return descriptor;
    }

    /**
     * The circle getters and setters all forward to mTiltShiftCircleEffect, so values set through
     * them and values set by setParams overwrite each other.
     */
    public float getBottomCircleCenterX() {
        return mTiltShiftCircleEffect.getBottomCircleCenterX();
    }

    public float getBottomCircleCenterY() {
        return mTiltShiftCircleEffect.getBottomCircleCenterY();
    }

    public float getBottomCircleGradientBlurRange() {
        return mTiltShiftCircleEffect.getBottomCircleGradientBlurRange();
    }

    public float getBottomCircleNoBlurRange() {
        return mTiltShiftCircleEffect.getBottomCircleNoBlurRange();
    }

    public float getBottomCircleScaleX() {
        return mTiltShiftCircleEffect.getBottomCircleScaleX();
    }

    public float getBottomCircleScaleY() {
        return mTiltShiftCircleEffect.getBottomCircleScaleY();
    }

    public float getCenterStrong() {
        return mVignetteEffect.getCenterStrong();
    }

    public float getMaxBlur() {
        return mTiltShiftCircleEffect.getMaxBlur();
    }

    public float getRange() {
        return mVignetteEffect.getRange();
    }

    /**
     * Returns the array that was passed to setSkinBenchmark, not a copy.
     */
    public double[] getSkinBenchmark() {
        return mSkinBenchmark;
    }

    public int getSkinLevel() {
        return mFaceWhiteningEffect.getSkinLevel();
    }

    public float getStrongLevel() {
        return mFaceWhiteningEffect.getStrongLevel();
    }

    public float getTopCircleCenterX() {
        return mTiltShiftCircleEffect.getTopCircleCenterX();
    }

    public float getTopCircleCenterY() {
        return mTiltShiftCircleEffect.getTopCircleCenterY();
    }

    public float getTopCircleGradientBlurRange() {
        return mTiltShiftCircleEffect.getTopCircleGradientBlurRange();
    }

    public float getTopCircleNoBlurRange() {
        return mTiltShiftCircleEffect.getTopCircleNoBlurRange();
    }

    public float getTopCircleScaleX() {
        return mTiltShiftCircleEffect.getTopCircleScaleX();
    }

    public float getTopCircleScaleY() {
        return mTiltShiftCircleEffect.getTopCircleScaleY();
    }

    public float getVignetteScale() {
        return mVignetteEffect.getVignetteScale();
    }

    public float getVignetteStrong() {
        return mVignetteEffect.getVignetteStrong();
    }

    public float getWhiteLevel() {
        return mFaceWhiteningEffect.getWhiteLevel();
    }

    public boolean isEnableTest() {
        return mEnableTest;
    }

    public boolean isEnableTiltShift() {
        return mEnableTiltShift;
    }

    public boolean isEnableVignette() {
        return mEnableVignette;
    }

    public void setBottomCircleCenterX(float bottomCircleCenterX) {
        mTiltShiftCircleEffect.setBottomCircleCenterX(bottomCircleCenterX);
    }

    public void setBottomCircleCenterY(float bottomCircleCenterY) {
        mTiltShiftCircleEffect.setBottomCircleCenterY(bottomCircleCenterY);
    }

    public void setBottomCircleGradientBlurRange(float bottomCircleGradientBlurRange) {
        mTiltShiftCircleEffect.setBottomCircleGradientBlurRange(bottomCircleGradientBlurRange);
    }

    public void setBottomCircleNoBlurRange(float bottomCircleNoBlurRange) {
        mTiltShiftCircleEffect.setBottomCircleNoBlurRange(bottomCircleNoBlurRange);
    }

    public void setBottomCircleScaleX(float bottomCircleScaleX) {
        mTiltShiftCircleEffect.setBottomCircleScaleX(bottomCircleScaleX);
    }

    public void setBottomCircleScaleY(float bottomCircleScaleY) {
        mTiltShiftCircleEffect.setBottomCircleScaleY(bottomCircleScaleY);
    }

    public void setCenterStrong(float centerStrong) {
        mVignetteEffect.setCenterStrong(centerStrong);
    }

    public void setEnableTest(boolean enableTest) {
        mEnableTest = enableTest;
    }

    public void setEnableTiltShift(boolean enableTiltShift) {
        mEnableTiltShift = enableTiltShift;
    }

    public void setEnableVignette(boolean enableVignette) {
        mEnableVignette = enableVignette;
    }

    public void setMaxBlur(float maxBlur) {
        mTiltShiftCircleEffect.setMaxBlur(maxBlur);
    }

    /**
     * Places the two tilt-shift circles around the face for the given rotation.
     */
    public void setParams(int previewWidth, int previewHeight, float faceCenterY, float faceCenterX,
                          int imageWidth, int imageHeight, int rotateDegrees, boolean isFrontCamera) {
        // Note the argument order: faceCenterY comes before faceCenterX. Sizes here use integer
        // division; previewHeight 1280 and previewWidth 720 give faceHeight 640 and faceWidth 36.
        int faceHeight = previewHeight / 2;
        int faceWidth = previewWidth / 20;
        // With those numbers focusCircleRadius is 560 + 1280 + 128 = 1968 and middleBlurRadius is
        // 720 - 72 = 648.
        int focusCircleRadius = (faceHeight * 7 / 8) + previewHeight + (faceHeight / 5);
        int middleBlurRadius = previewWidth - (faceWidth * 2);
        // Y is flipped to count from the bottom edge. faceCenterY 600 in a 1500-high image gives
        // 900, and with faceCenterX 400 in a 1000-wide image the top centre becomes (0.4, 0.6).
        float middleCenterY = imageHeight - faceCenterY;
        float topCircleCenterX = faceCenterX / imageWidth;
        float topCircleCenterY = middleCenterY / imageHeight;

        // With the example numbers X 400 becomes 600, so the top centre X is 0.6; the mirrored
        // faceCenterX is also what every branch of the switch uses.
        if (isFrontCamera) {
            // front camera image is mirrored horizontally
            faceCenterX = imageWidth - faceCenterX;
            middleCenterY = imageHeight - faceCenterY;
            topCircleCenterX = faceCenterX / imageWidth;
            topCircleCenterY = middleCenterY / imageHeight;
        }

        // Only 0, 90, 180 and 270 are handled, and any other angle leaves the previous circle
        // settings untouched. At 0 and 180 the top circle is squeezed horizontally (scale X 0.7),
        // and at 90 and 270 it is squeezed vertically (scale Y 0.7).
        switch (rotateDegrees) {
            case 0: {
                // Half of middleBlurRadius as a fraction of the image width: 648 / 2 / 1000 =
                // 0.324.
                float topCircleNoBlurRadius = middleBlurRadius / 2.0f / imageWidth;
                float bottomCircleCenterX;
                float bottomCircleNoBlurRadius;
                if (isFrontCamera) {
                    // For the front camera the bottom centre is half a focus radius right of the
                    // face minus 2.5 focus radii, so it lands to the left of the face.
                    bottomCircleCenterX = (focusCircleRadius / 2) + faceCenterX - (focusCircleRadius * 2.5f);
                    bottomCircleNoBlurRadius = Math.abs(bottomCircleCenterX - (faceCenterX - (focusCircleRadius / 2)) - (faceHeight / 4)) / imageWidth;
                } else {
                    // Back camera example: 984 + 400 + 2.5 * 1968 = 6304. The no-blur radius
                    // reduces to 2.5 * 1968 + 640 / 4 = 5080, which gives 5.08.
                    bottomCircleCenterX = (focusCircleRadius / 2) + faceCenterX + (focusCircleRadius * 2.5f);
                    bottomCircleNoBlurRadius = Math.abs(bottomCircleCenterX - ((focusCircleRadius / 2) + faceCenterX) + (faceHeight / 4)) / imageWidth;
                }

                // Nothing is clamped, so the normalised X (6.304 in the example) can lie far
                // outside 0..1; the bottom circle keeps the top circle's Y.
                bottomCircleCenterX /= imageWidth;
                float bottomCircleCenterY = middleCenterY / imageHeight;

                setTopCircleCenterX(topCircleCenterX);
                setTopCircleCenterY(topCircleCenterY);
                setTopCircleNoBlurRange(topCircleNoBlurRadius);
                setTopCircleGradientBlurRange(BLUR_RANGE_MULTIPLE_FACTOR);
                setTopCircleScaleX(0.7f);
                setTopCircleScaleY(1f);

                setBottomCircleCenterX(bottomCircleCenterX);
                setBottomCircleCenterY(bottomCircleCenterY);
                setBottomCircleNoBlurRange(bottomCircleNoBlurRadius);
                setBottomCircleGradientBlurRange(BLUR_RANGE_MULTIPLE_FACTOR);
                setBottomCircleScaleX(1f);
                setBottomCircleScaleY(1f);
                break;
            }
            case 90: {
                // At 90 and 270 the bottom circle moves along Y and keeps the face's X; in the
                // example the integer division gives scaledBlurRadius (324 * 10) / 7 = 462.
                int scaledBlurRadius = (middleBlurRadius / 2) * 10 / 7;
                // Example: 900 - 462 - 648 * 2.5 * 10 / 7 ≈ -1876.3, so the normalised Y is about
                // -1.25, below the image. The no-blur radius is about (1876.3 + 438 + 228) / 1000
                // ≈ 2.54.
                float bottomCircleCenterY = middleCenterY - scaledBlurRadius - (middleBlurRadius * 2.5f * 10f / 7f);
                float bottomCircleNoBlurRadius = Math.abs(bottomCircleCenterY - (middleCenterY - scaledBlurRadius) - ((faceHeight / 4) * 10 / 7)) / imageWidth;

                setTopCircleCenterX(topCircleCenterX);
                setTopCircleCenterY(middleCenterY / imageHeight);
                setTopCircleNoBlurRange(middleBlurRadius / 2.0f / imageWidth);
                setTopCircleGradientBlurRange(BLUR_RANGE_MULTIPLE_FACTOR);
                setTopCircleScaleX(1f);
                setTopCircleScaleY(0.7f);

                // For the front camera this uses the already mirrored faceCenterX.
                setBottomCircleCenterX(faceCenterX / imageWidth);
                setBottomCircleCenterY(bottomCircleCenterY / imageHeight);
                setBottomCircleNoBlurRange(bottomCircleNoBlurRadius);
                setBottomCircleGradientBlurRange(BLUR_RANGE_MULTIPLE_FACTOR);
                setBottomCircleScaleX(1f);
                setBottomCircleScaleY(1f);
                break;
            }
            case 180: {
                // 180 mirrors case 0: the back camera uses case 0's front-camera formulas, and the
                // front camera places the bottom circle to the right of the face.
                float topCircleNoBlurRadius = middleBlurRadius / 2.0f / imageWidth;
                float bottomCircleCenterX;
                float bottomCircleNoBlurRadius;
                if (isFrontCamera) {
                    bottomCircleCenterX = faceCenterX - (focusCircleRadius / 2) + (focusCircleRadius * 2.5f);
                    bottomCircleNoBlurRadius = Math.abs(bottomCircleCenterX - ((focusCircleRadius / 2) + faceCenterX) + (faceHeight / 4)) / imageWidth;
                } else {
                    bottomCircleCenterX = (focusCircleRadius / 2) + faceCenterX - (focusCircleRadius * 2.5f);
                    bottomCircleNoBlurRadius = Math.abs(bottomCircleCenterX - (faceCenterX - (focusCircleRadius / 2)) - (faceHeight / 4)) / imageWidth;
                }

                bottomCircleCenterX /= imageWidth;
                float bottomCircleCenterY = middleCenterY / imageHeight;

                setTopCircleCenterX(topCircleCenterX);
                setTopCircleCenterY(topCircleCenterY);
                setTopCircleNoBlurRange(topCircleNoBlurRadius);
                setTopCircleGradientBlurRange(BLUR_RANGE_MULTIPLE_FACTOR);
                setTopCircleScaleX(0.7f);
                setTopCircleScaleY(1f);

                setBottomCircleCenterX(bottomCircleCenterX);
                setBottomCircleCenterY(bottomCircleCenterY);
                setBottomCircleNoBlurRange(bottomCircleNoBlurRadius);
                setBottomCircleGradientBlurRange(BLUR_RANGE_MULTIPLE_FACTOR);
                setBottomCircleScaleX(1f);
                setBottomCircleScaleY(1f);
                break;
            }
            case 270: {
                int scaledBlurRadius = (middleBlurRadius / 2) * 10 / 7;
                // 270 mirrors 90 and moves the bottom circle up instead of down: 462 + 900 +
                // 2314.3 ≈ 3676.3, normalised about 2.45, with the same no-blur radius of about
                // 2.54.
                float bottomCircleCenterY = scaledBlurRadius + middleCenterY + (middleBlurRadius * 2.5f * 10f / 7f);
                float bottomCircleNoBlurRadius = Math.abs(bottomCircleCenterY - (scaledBlurRadius + middleCenterY) + ((faceHeight / 4) * 10 / 7)) / imageWidth;

                setTopCircleCenterX(topCircleCenterX);
                setTopCircleCenterY(middleCenterY / imageHeight);
                setTopCircleNoBlurRange(middleBlurRadius / 2.0f / imageWidth);
                setTopCircleGradientBlurRange(BLUR_RANGE_MULTIPLE_FACTOR);
                setTopCircleScaleX(1f);
                setTopCircleScaleY(0.7f);

                setBottomCircleCenterX(faceCenterX / imageWidth);
                setBottomCircleCenterY(bottomCircleCenterY / imageHeight);
                setBottomCircleNoBlurRange(bottomCircleNoBlurRadius);
                setBottomCircleGradientBlurRange(BLUR_RANGE_MULTIPLE_FACTOR);
                setBottomCircleScaleX(1f);
                setBottomCircleScaleY(1f);
                break;
            }
            default:
                break;
        }
    }

    public void setRange(float range) {
        mVignetteEffect.setRange(range);
    }

    /**
     * Keeps the caller's array itself, so later changes to it show up in the next buildRenderEft.
     */
    public void setSkinBenchmark(double[] skinBenchmark) {
        mSkinBenchmark = skinBenchmark;
    }

    public void setSkinLevel(int skinLevel) {
        mFaceWhiteningEffect.setSkinLevel(skinLevel);
    }

    public void setStrongLevel(float strongLevel) {
        mFaceWhiteningEffect.setStrongLevel(strongLevel);
    }

    public void setTopCircleCenterX(float topCircleCenterX) {
        mTiltShiftCircleEffect.setTopCircleCenterX(topCircleCenterX);
    }

    public void setTopCircleCenterY(float topCircleCenterY) {
        mTiltShiftCircleEffect.setTopCircleCenterY(topCircleCenterY);
    }

    public void setTopCircleGradientBlurRange(float topCircleGradientBlurRange) {
        mTiltShiftCircleEffect.setTopCircleGradientBlurRange(topCircleGradientBlurRange);
    }

    public void setTopCircleNoBlurRange(float topCircleNoBlurRange) {
        mTiltShiftCircleEffect.setTopCircleNoBlurRange(topCircleNoBlurRange);
    }

    public void setTopCircleScaleX(float topCircleScaleX) {
        mTiltShiftCircleEffect.setTopCircleScaleX(topCircleScaleX);
    }

    public void setTopCircleScaleY(float topCircleScaleY) {
        mTiltShiftCircleEffect.setTopCircleScaleY(topCircleScaleY);
    }

    public void setVignetteScale(float vignetteScale) {
        mVignetteEffect.setVignetteScale(vignetteScale);
    }

    public void setVignetteStrong(float vignetteStrong) {
        mVignetteEffect.setVignetteStrong(vignetteStrong);
    }

    public void setWhiteLevel(float whiteLevel) {
        mFaceWhiteningEffect.setWhiteLevel(whiteLevel);
    }
}
