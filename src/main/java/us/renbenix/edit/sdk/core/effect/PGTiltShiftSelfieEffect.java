/*
 * Computes a tilt-shift mask for a selfie from two pairs of ellipses, one pair around the face and
 * one around the body below it, and passes it to a GPU command as effect parameters. setMakeParams
 * or setParams turns a face box, a face point, the picture size and a rotation into normalized
 * centers and half-axes. Each call stores a sharp ellipse and a blur ellipse with the same center
 * and larger axes into the fields. buildMakeEft and buildRenderEft later read those fields, plus
 * mMaxBlur from setMaxBlur, and write them as strings into an EffectDescriptor, so geometry and
 * blur must be set before either build call.
 */
package us.renbenix.edit.sdk.core.effect;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;

/**
 * All mask state lives in plain mutable float fields, so one instance describes one face at a
 * time. Each set*Params call overwrites all sixteen ellipse fields but leaves mMaxBlur alone.
 */
public class PGTiltShiftSelfieEffect extends PGAbsEffect {

    /**
     * Body height is this times the scaled face height, so a scaled height of 120 gives 840.
     */
    private static final float BODY_HEIGHT_MULTIPLE_FACTOR = 7.0f;

    /**
     * Multiplied with SHOULDER_WIDTH_MULTIPLE_FACTOR, so body width is 4.5 times face width, for
     * example 100 becomes 450.
     */
    private static final float BODY_WIDTH_MULTIPLE_FACTOR = 1.5f;

    /**
     * Added to, not multiplied with, both half-axes in setMakeParams, in normalized units.
     * setParams adds a literal 0.1f instead, so changing this constant does not affect it.
     */
    private static final float BLUR_RANGE_MULTIPLE_FACTOR = 0.1f;

    /**
     * Raw face height is scaled by this and rounded, so 100 becomes 120.
     */
    private static final float FACE_HEIGHT_MULTIPLE_FACTOR = 1.2f;

    /**
     * Neck height is this times the scaled face height, rounded, so 120 gives 12.
     */
    private static final float FACE_NECK_HEIGHT_MULTIPLE_FACTOR = 0.1f;

    private static final float SHOULDER_WIDTH_MULTIPLE_FACTOR = 3.0f;

    /**
     * Bottom blur ellipse, written as tiltShiftEllipse4Param. Like every ellipse field it is a
     * fraction of a picture dimension and stays 0 until a set*Params call.
     */
    private float mBottomBlurEllipseCenterX;

    private float mBottomBlurEllipseCenterY;

    private float mBottomBlurEllipseLongAxis;

    private float mBottomBlurEllipseShortAxis;

    /**
     * Bottom sharp ellipse around the body, written as tiltShiftEllipse3Param.
     */
    private float mBottomNoBlurEllipseCenterX;

    private float mBottomNoBlurEllipseCenterY;

    private float mBottomNoBlurEllipseLongAxis;

    private float mBottomNoBlurEllipseShortAxis;

    /**
     * Written as the maxBlur parameter. It is only changed by setMaxBlur and defaults to 0, which
     * serializes as "0.0".
     */
    private float mMaxBlur;

    /**
     * Top blur ellipse, written as tiltShiftEllipse2Param.
     */
    private float mTopBlurEllipseCenterX;

    private float mTopBlurEllipseCenterY;

    private float mTopBlurEllipseLongAxis;

    private float mTopBlurEllipseShortAxis;

    /**
     * Top sharp ellipse around face and neck, written as tiltShiftEllipse1Param.
     */
    private float mTopNoBlurEllipseCenterX;

    private float mTopNoBlurEllipseCenterY;

    private float mTopNoBlurEllipseLongAxis;

    private float mTopNoBlurEllipseShortAxis;

    public PGTiltShiftSelfieEffect() {
        // mEffectKey is inherited from PGAbsEffect and identifies this effect; it differs from the
        // packageKey used in the descriptors.
        this.mEffectKey = "C360_TiltShift_Selfie";
    }

    @Override
    public EffectDescriptor buildMakeEft( ) {
        EffectDescriptor effectDescriptor = new EffectDescriptor();
        effectDescriptor.packageKey = "TiltShift_Selfie";
        effectDescriptor.gpuCmd = "TiltShiftEllipse_SelfShots";
        EffectParam param = new EffectParam();
        param.key = "guassFrame";
        param.cmd = "TiltShiftEllipse_SelfShots";
        // The make path uses StandLength 350; buildRenderEft uses 200 with the same other tags.
        param.value = "<PyramidLevel>4</PyramidLevel>" + "<StandLength>350</StandLength>"
                      + "<StandAmount>5</StandAmount>";
        effectDescriptor.paramMap.put(param.key, param);
        param = new EffectParam();
        param.key = "tiltShiftEllipse1Param";
        param.cmd = "TiltShiftEllipse_SelfShots";
        // Each ellipse is sent as "centerX, centerY, longAxis, shortAxis" using Float string
        // conversion, for example "0.5, 0.3, 0.0825, 0.05".
        param.value = this.mTopNoBlurEllipseCenterX + ", " + this.mTopNoBlurEllipseCenterY + ", "
                      + this.mTopNoBlurEllipseLongAxis + ", " + this.mTopNoBlurEllipseShortAxis;
        effectDescriptor.paramMap.put(param.key, param);
        param = new EffectParam();
        param.key = "tiltShiftEllipse2Param";
        param.cmd = "TiltShiftEllipse_SelfShots";
        param.value =
                this.mTopBlurEllipseCenterX + ", " + this.mTopBlurEllipseCenterY + ", "
                + this.mTopBlurEllipseLongAxis + ", " + this.mTopBlurEllipseShortAxis;
        effectDescriptor.paramMap.put(param.key, param);
        param = new EffectParam();
        param.key = "tiltShiftEllipse3Param";
        param.cmd = "TiltShiftEllipse_SelfShots";
        param.value = this.mBottomNoBlurEllipseCenterX + ", " + this.mBottomNoBlurEllipseCenterY + ", "
                      + this.mBottomNoBlurEllipseLongAxis + ", " + this.mBottomNoBlurEllipseShortAxis;
        effectDescriptor.paramMap.put(param.key, param);
        param = new EffectParam();
        param.key = "tiltShiftEllipse4Param";
        param.cmd = "TiltShiftEllipse_SelfShots";
        param.value =
                this.mBottomBlurEllipseCenterX + ", " + this.mBottomBlurEllipseCenterY + ", "
                + this.mBottomBlurEllipseLongAxis + ", " + this.mBottomBlurEllipseShortAxis;
        effectDescriptor.paramMap.put(param.key, param);
        param = new EffectParam();
        param.key = "maxBlur";
        param.cmd = "TiltShiftEllipse_SelfShots";
        param.value = this.mMaxBlur + "";
        effectDescriptor.paramMap.put(param.key, param);
        return effectDescriptor;
    }

    @Override
    public String buildParamJson( ) {
        JSONObject jsonObject = new JSONObject();
        return jsonObject.toString();
    }

    /**
     * Same five params as buildMakeEft, but it also sets preCmd and uses StandLength 200.
     */
    @Override public EffectDescriptor buildRenderEft( ) {
        EffectDescriptor effectDescriptor = new EffectDescriptor();
        effectDescriptor.packageKey = "TiltShift_Selfie";
        effectDescriptor.preCmd = "TiltShiftEllipse_SelfShots";
        effectDescriptor.gpuCmd = "TiltShiftEllipse_SelfShots";
        EffectParam param = new EffectParam();
        param.key = "guassFrame";
        param.cmd = "TiltShiftEllipse_SelfShots";
        param.value = "<PyramidLevel>4</PyramidLevel>" + "<StandLength>200</StandLength>"
                      + "<StandAmount>5</StandAmount>";
        effectDescriptor.paramMap.put(param.key, param);
        param = new EffectParam();
        param.key = "tiltShiftEllipse1Param";
        param.cmd = "TiltShiftEllipse_SelfShots";
        param.value = this.mTopNoBlurEllipseCenterX + ", " + this.mTopNoBlurEllipseCenterY + ", "
                      + this.mTopNoBlurEllipseLongAxis + ", " + this.mTopNoBlurEllipseShortAxis;
        effectDescriptor.paramMap.put(param.key, param);
        param = new EffectParam();
        param.key = "tiltShiftEllipse2Param";
        param.cmd = "TiltShiftEllipse_SelfShots";
        param.value =
                this.mTopBlurEllipseCenterX + ", " + this.mTopBlurEllipseCenterY + ", "
                + this.mTopBlurEllipseLongAxis + ", " + this.mTopBlurEllipseShortAxis;
        effectDescriptor.paramMap.put(param.key, param);
        param = new EffectParam();
        param.key = "tiltShiftEllipse3Param";
        param.cmd = "TiltShiftEllipse_SelfShots";
        param.value = this.mBottomNoBlurEllipseCenterX + ", " + this.mBottomNoBlurEllipseCenterY + ", "
                      + this.mBottomNoBlurEllipseLongAxis + ", " + this.mBottomNoBlurEllipseShortAxis;
        effectDescriptor.paramMap.put(param.key, param);
        param = new EffectParam();
        param.key = "tiltShiftEllipse4Param";
        param.cmd = "TiltShiftEllipse_SelfShots";
        param.value =
                this.mBottomBlurEllipseCenterX + ", " + this.mBottomBlurEllipseCenterY + ", "
                + this.mBottomBlurEllipseLongAxis + ", " + this.mBottomBlurEllipseShortAxis;
        effectDescriptor.paramMap.put(param.key, param);
        param = new EffectParam();
        param.key = "maxBlur";
        param.cmd = "TiltShiftEllipse_SelfShots";
        param.value = this.mMaxBlur + "";
        effectDescriptor.paramMap.put(param.key, param);
        return effectDescriptor;
    }

    /**
     * Plain accessors; values are whatever the last set*Params or setter stored.
     */
    public float getBottomBlurEllipseCenterX( ) {
        return this.mBottomBlurEllipseCenterX;
    }

    public float getBottomBlurEllipseCenterY( ) {
        return this.mBottomBlurEllipseCenterY;
    }

    public float getBottomBlurEllipseLongAxis( ) {
        return this.mBottomBlurEllipseLongAxis;
    }

    public float getBottomBlurEllipseShortAxis( ) {
        return this.mBottomBlurEllipseShortAxis;
    }

    public float getBottomNoBlurEllipseCenterX( ) {
        return this.mBottomNoBlurEllipseCenterX;
    }

    public float getBottomNoBlurEllipseCenterY( ) {
        return this.mBottomNoBlurEllipseCenterY;
    }

    public float getBottomNoBlurEllipseLongAxis( ) {
        return this.mBottomNoBlurEllipseLongAxis;
    }

    public float getBottomNoBlurEllipseShortAxis( ) {
        return this.mBottomNoBlurEllipseShortAxis;
    }

    public float getMaxBlur( ) {
        return this.mMaxBlur;
    }

    public float getTopBlurEllipseCenterX( ) {
        return this.mTopBlurEllipseCenterX;
    }

    public float getTopBlurEllipseCenterY( ) {
        return this.mTopBlurEllipseCenterY;
    }

    public float getTopBlurEllipseLongAxis( ) {
        return this.mTopBlurEllipseLongAxis;
    }

    public float getTopBlurEllipseShortAxis( ) {
        return this.mTopBlurEllipseShortAxis;
    }

    public float getTopNoBlurEllipseCenterX( ) {
        return this.mTopNoBlurEllipseCenterX;
    }

    public float getTopNoBlurEllipseCenterY( ) {
        return this.mTopNoBlurEllipseCenterY;
    }

    public float getTopNoBlurEllipseLongAxis( ) {
        return this.mTopNoBlurEllipseLongAxis;
    }

    public float getTopNoBlurEllipseShortAxis( ) {
        return this.mTopNoBlurEllipseShortAxis;
    }

    @Override
    public void parseParamJson( String json ) {
        try {
            JSONObject jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setBottomBlurEllipseCenterX( float x ) {
        this.mBottomBlurEllipseCenterX = x;
    }

    public void setBottomBlurEllipseCenterY( float y ) {
        this.mBottomBlurEllipseCenterY = y;
    }

    public void setBottomBlurEllipseLongAxis( float longAxis ) {
        this.mBottomBlurEllipseLongAxis = longAxis;
    }

    public void setBottomBlurEllipseShortAxis( float shortAxis ) {
        this.mBottomBlurEllipseShortAxis = shortAxis;
    }

    public void setBottomNoBlurEllipseCenterX( float x ) {
        this.mBottomNoBlurEllipseCenterX = x;
    }

    public void setBottomNoBlurEllipseCenterY( float y ) {
        this.mBottomNoBlurEllipseCenterY = y;
    }

    public void setBottomNoBlurEllipseLongAxis( float longAxis ) {
        this.mBottomNoBlurEllipseLongAxis = longAxis;
    }

    public void setBottomNoBlurEllipseShortAxis( float shortAxis ) {
        this.mBottomNoBlurEllipseShortAxis = shortAxis;
    }

    /**
     * Derives the four ellipses from the face box and point in picture pixels. Rows act as the
     * vertical size and columns as the horizontal size. A zero row or column count gives float
     * Infinity or NaN rather than an exception, because every divisor is paired with a float. The
     * mirror flag is not read here.
     */
    public void setMakeParams( int faceWidth, int faceHeight, float facePointX, float facePointY, int pictureRowCount, int pictureColumnCount, int rotateDegree, boolean mirror ) {
        int rotatedFaceWidth = faceWidth;
        // Rounding makes the face and neck heights integers. rotatedFaceHeight / 2 below therefore
        // uses integer division, so an odd height such as 121 contributes 60.
        int rotatedFaceHeight = Math.round(faceHeight * FACE_HEIGHT_MULTIPLE_FACTOR);
        int rotatedFaceNeckHeight = Math.round(rotatedFaceHeight * FACE_NECK_HEIGHT_MULTIPLE_FACTOR);
        float rotatedBodyHeight = rotatedFaceHeight * BODY_HEIGHT_MULTIPLE_FACTOR;
        float rotatedBodyWidth = rotatedFaceWidth * SHOULDER_WIDTH_MULTIPLE_FACTOR * BODY_WIDTH_MULTIPLE_FACTOR;
        // These initial centers survive only in the default branch. For an unsupported rotation
        // the axes stay 0, so both blur ellipses get axes of exactly 0.1 around the raw face
        // point.
        float topNoBlurEllipseCenterX = facePointX / pictureColumnCount;
        float topNoBlurEllipseCenterY = facePointY / pictureRowCount;
        float topNoBlurEllipseLongAxis = 0;
        float topNoBlurEllipseShortAxis = 0;
        float bottomNoBlurEllipseCenterX = 0;
        float bottomNoBlurEllipseCenterY = 0;
        float bottomNoBlurEllipseLongAxis = 0;
        float bottomNoBlurEllipseShortAxis = 0;
        float x = facePointX;
        float y = facePointY;
        switch (rotateDegree) {
            case 0: {
                // Example with face 100x100, point (400, 300), 1000 rows, 800 columns: long axis
                // is (120 + 12) / 2 / 800 = 0.0825 and short axis is 100 / 2 / 1000 = 0.05.
                topNoBlurEllipseLongAxis = (rotatedFaceHeight + rotatedFaceNeckHeight) / 2.0f / pictureColumnCount;
                topNoBlurEllipseShortAxis = rotatedFaceWidth / 2.0f / pictureRowCount;
                // With the same numbers, body half-axes are 840 / 2 / 800 = 0.525 and 450 / 2 /
                // 1000 = 0.225.
                bottomNoBlurEllipseLongAxis = rotatedBodyHeight / 2.0f / pictureColumnCount;
                bottomNoBlurEllipseShortAxis = rotatedBodyWidth / 2.0f / pictureRowCount;
                x = facePointX;
                y = facePointY;
                topNoBlurEllipseCenterX = x / pictureColumnCount;
                topNoBlurEllipseCenterY = y / pictureRowCount;
                bottomNoBlurEllipseCenterX = x / pictureColumnCount;
                // Moves the body center below the face by half the face height plus half the body
                // height. In the example this gives (300 + 60 + 420) / 1000 = 0.78, with X staying
                // 0.5.
                bottomNoBlurEllipseCenterY = (y + rotatedFaceHeight / 2 + rotatedBodyHeight / 2) / pictureRowCount;
                break;
            }
            // Rotates the point so x becomes rowCount - y and y becomes the old x. Coordinates are
            // then normalized by rows for X and columns for Y, and the body is again offset along
            // +Y.
            case 90: {
                float tempX = x;
                x = pictureRowCount - y;
                y = tempX;
                topNoBlurEllipseCenterX = x / pictureRowCount;
                topNoBlurEllipseCenterY = y / pictureColumnCount;
                topNoBlurEllipseLongAxis = (rotatedFaceHeight + rotatedFaceNeckHeight) / 2.0f / pictureRowCount;
                topNoBlurEllipseShortAxis = rotatedFaceWidth / 2.0f / pictureColumnCount;
                bottomNoBlurEllipseLongAxis = rotatedBodyHeight / 2.0f / pictureRowCount;
                bottomNoBlurEllipseShortAxis = rotatedBodyWidth / 2.0f / pictureColumnCount;
                bottomNoBlurEllipseCenterX = x / pictureRowCount;
                bottomNoBlurEllipseCenterY = (y + rotatedFaceHeight / 2 + rotatedBodyHeight / 2) / pictureColumnCount;
                break;
            }
            // Same axes as 0 degrees, but the body center is placed at smaller Y by subtracting
            // the offset.
            case 180: {
                topNoBlurEllipseLongAxis = (rotatedFaceHeight + rotatedFaceNeckHeight) / 2.0f / pictureColumnCount;
                topNoBlurEllipseShortAxis = rotatedFaceWidth / 2.0f / pictureRowCount;
                bottomNoBlurEllipseLongAxis = rotatedBodyHeight / 2.0f / pictureColumnCount;
                bottomNoBlurEllipseShortAxis = rotatedBodyWidth / 2.0f / pictureRowCount;
                x = facePointX;
                y = facePointY;
                topNoBlurEllipseCenterX = x / pictureColumnCount;
                topNoBlurEllipseCenterY = y / pictureRowCount;
                bottomNoBlurEllipseCenterX = x / pictureColumnCount;
                bottomNoBlurEllipseCenterY = (y - rotatedFaceHeight / 2 - rotatedBodyHeight / 2) / pictureRowCount;
                break;
            }
            // Mirrors x against the column count and swaps roles: normalized X comes from y over
            // rows and normalized Y from the flipped x over columns. The body is offset along +Y.
            case 270:
                x = pictureColumnCount - x;
                topNoBlurEllipseCenterX = y / pictureRowCount;
                topNoBlurEllipseCenterY = x / pictureColumnCount;
                topNoBlurEllipseLongAxis = (rotatedFaceHeight + rotatedFaceNeckHeight) / 2.0f / pictureRowCount;
                topNoBlurEllipseShortAxis = rotatedFaceWidth / 2.0f / pictureColumnCount;
                bottomNoBlurEllipseLongAxis = rotatedBodyHeight / 2.0f / pictureRowCount;
                bottomNoBlurEllipseShortAxis = rotatedBodyWidth / 2.0f / pictureColumnCount;
                bottomNoBlurEllipseCenterX = y / pictureRowCount;
                bottomNoBlurEllipseCenterY = (x + rotatedFaceHeight / 2 + rotatedBodyHeight / 2) / pictureColumnCount;
                break;
            default:
                break;
        }
        this.setTopNoBlurEllipseCenterX(topNoBlurEllipseCenterX);
        this.setTopNoBlurEllipseCenterY(topNoBlurEllipseCenterY);
        this.setTopNoBlurEllipseLongAxis(topNoBlurEllipseLongAxis);
        this.setTopNoBlurEllipseShortAxis(topNoBlurEllipseShortAxis);
        // 这里给顶层椭圆半长半短轴长度+一个固定值0.1，来实现渐变段
        this.setTopBlurEllipseCenterX(topNoBlurEllipseCenterX);
        this.setTopBlurEllipseCenterY(topNoBlurEllipseCenterY);
        // Blur ellipses share the sharp ellipse center. In the 0-degree example the top blur axes
        // become 0.1825 and 0.15.
        this.setTopBlurEllipseLongAxis(topNoBlurEllipseLongAxis + BLUR_RANGE_MULTIPLE_FACTOR);
        this.setTopBlurEllipseShortAxis(topNoBlurEllipseShortAxis + BLUR_RANGE_MULTIPLE_FACTOR);

        this.setBottomNoBlurEllipseCenterX(bottomNoBlurEllipseCenterX);
        this.setBottomNoBlurEllipseCenterY(bottomNoBlurEllipseCenterY);
        this.setBottomNoBlurEllipseLongAxis(bottomNoBlurEllipseLongAxis);
        this.setBottomNoBlurEllipseShortAxis(bottomNoBlurEllipseShortAxis);
        // 这里给底层椭圆半长半短轴长度+一个固定值0.1，来实现渐变段
        this.setBottomBlurEllipseCenterX(bottomNoBlurEllipseCenterX);
        this.setBottomBlurEllipseCenterY(bottomNoBlurEllipseCenterY);
        this.setBottomBlurEllipseLongAxis(bottomNoBlurEllipseLongAxis + BLUR_RANGE_MULTIPLE_FACTOR);
        this.setBottomBlurEllipseShortAxis(bottomNoBlurEllipseShortAxis + BLUR_RANGE_MULTIPLE_FACTOR);

    }

    /**
     * Must be called before a build call for the blur strength to take effect; neither set*Params
     * method touches it.
     */
    public void setMaxBlur( float maxBlur ) {
        this.mMaxBlur = maxBlur;
    }

    /**
     * Variant of setMakeParams that always swaps axes first and does read the mirror flag.
     * Normalized X comes from the point's y over rows and normalized Y from its column-flipped x
     * over columns. The per-rotation branches then choose axis lengths and the direction of the
     * body offset.
     */
    public void setParams( int faceWidth, int faceHeight, float facePointX, float facePointY, int pictureRowCount, int pictureColumnCount, int rotateDegree, boolean isMirrorMode ) {
        int rotatedFaceWidth = faceWidth;
        int rotatedFaceHeight = Math.round(faceHeight * FACE_HEIGHT_MULTIPLE_FACTOR);
        int rotatedFaceNeckHeight = Math.round(rotatedFaceHeight * FACE_NECK_HEIGHT_MULTIPLE_FACTOR);
        float rotatedBodyHeight = rotatedFaceHeight * BODY_HEIGHT_MULTIPLE_FACTOR;
        float rotatedBodyWidth = faceWidth * SHOULDER_WIDTH_MULTIPLE_FACTOR * BODY_WIDTH_MULTIPLE_FACTOR;
        float topNoBlurEllipseCenterX = 0;
        float topNoBlurEllipseCenterY = 0;
        float topNoBlurEllipseLongAxis = 0;
        float topNoBlurEllipseShortAxis = 0;
        float bottomNoBlurEllipseCenterX = 0;
        float bottomNoBlurEllipseCenterY = 0;
        float bottomNoBlurEllipseLongAxis = 0;
        float bottomNoBlurEllipseShortAxis = 0;
        float x = facePointX;
        float y = facePointY;
        // Example with point (400, 300), 1000 rows, 800 columns: x becomes 400, so the top center
        // is (0.3, 0.5).
        x = pictureColumnCount - x;
        topNoBlurEllipseCenterX = y / pictureRowCount;
        topNoBlurEllipseCenterY = x / pictureColumnCount;
        // Mirror mode also flips y against the row count and recomputes the center. In the example
        // y becomes 700 and the top center becomes (0.7, 0.5).
        if (isMirrorMode) {
            x = facePointX;
            y = facePointY;
            y = pictureRowCount - y;
            x = pictureColumnCount - x;
            topNoBlurEllipseCenterX = y / pictureRowCount;
            topNoBlurEllipseCenterY = x / pictureColumnCount;
        }
        switch (rotateDegree) {
            case 0: {
                // At 0 and 180 degrees face width maps to the long axis over rows and face plus
                // neck height to the short axis over columns. This is the reverse of the 90 and
                // 270 branches.
                topNoBlurEllipseLongAxis = rotatedFaceWidth / 2.0f / pictureRowCount;
                topNoBlurEllipseShortAxis = (rotatedFaceHeight + rotatedFaceNeckHeight) / 2.0f / pictureColumnCount;
                bottomNoBlurEllipseLongAxis = rotatedBodyWidth / 2.0f / pictureRowCount;
                bottomNoBlurEllipseShortAxis = rotatedBodyHeight / 2.0f / pictureColumnCount;
                if (isMirrorMode) {
                    // Mirror reverses the body offset direction. In the mirrored example the body
                    // X is (700 - 60 - 420) / 1000 = 0.22, and without mirror it is (300 + 60 +
                    // 420) / 1000 = 0.78.
                    bottomNoBlurEllipseCenterX = (y - rotatedFaceHeight / 2 - rotatedBodyHeight / 2) / pictureRowCount;
                } else {
                    bottomNoBlurEllipseCenterX = (y + rotatedFaceHeight / 2 + rotatedBodyHeight / 2) / pictureRowCount;
                }
                bottomNoBlurEllipseCenterY = x / pictureColumnCount;
                break;
            }
            case 90: {
                topNoBlurEllipseLongAxis = (rotatedFaceHeight + rotatedFaceNeckHeight) / 2.0f / pictureRowCount;
                topNoBlurEllipseShortAxis = rotatedFaceWidth / 2.0f / pictureColumnCount;
                bottomNoBlurEllipseLongAxis = rotatedBodyHeight / 2.0f / pictureRowCount;
                bottomNoBlurEllipseShortAxis = rotatedBodyWidth / 2.0f / pictureColumnCount;
                bottomNoBlurEllipseCenterX = y / pictureRowCount;
                // At 90 degrees the body is offset toward smaller Y, regardless of mirror mode.
                bottomNoBlurEllipseCenterY = (x - rotatedFaceHeight / 2 - rotatedBodyHeight / 2) / pictureColumnCount;
                break;
            }
            case 180: {
                topNoBlurEllipseLongAxis = rotatedFaceWidth / 2.0f / pictureRowCount;
                topNoBlurEllipseShortAxis = (rotatedFaceHeight + rotatedFaceNeckHeight) / 2.0f / pictureColumnCount;
                bottomNoBlurEllipseLongAxis = rotatedBodyWidth / 2.0f / pictureRowCount;
                bottomNoBlurEllipseShortAxis = rotatedBodyHeight / 2.0f / pictureColumnCount;
                if (isMirrorMode) {
                    // At 180 degrees the offset signs are the opposite of the 0-degree branch for
                    // both mirror states.
                    bottomNoBlurEllipseCenterX = (y + rotatedFaceHeight / 2 + rotatedBodyHeight / 2) / pictureRowCount;
                } else {
                    bottomNoBlurEllipseCenterX = (y - rotatedFaceHeight / 2 - rotatedBodyHeight / 2) / pictureRowCount;
                }
                bottomNoBlurEllipseCenterY = x / pictureColumnCount;
                break;
            }
            case 270: {
                topNoBlurEllipseLongAxis = (rotatedFaceHeight + rotatedFaceNeckHeight) / 2.0f / pictureRowCount;
                topNoBlurEllipseShortAxis = rotatedFaceWidth / 2.0f / pictureColumnCount;
                bottomNoBlurEllipseLongAxis = rotatedBodyHeight / 2.0f / pictureRowCount;
                bottomNoBlurEllipseShortAxis = rotatedBodyWidth / 2.0f / pictureColumnCount;
                bottomNoBlurEllipseCenterX = y / pictureRowCount;
                // At 270 degrees the body is offset toward larger Y, again regardless of mirror
                // mode.
                bottomNoBlurEllipseCenterY = (x + rotatedFaceHeight / 2 + rotatedBodyHeight / 2) / pictureColumnCount;
                break;
            }
            // Unsupported rotations keep the swapped top center but leave all axes and the bottom
            // center at 0.
            default:
                break;
        }
        this.setTopNoBlurEllipseCenterX(topNoBlurEllipseCenterX);
        this.setTopNoBlurEllipseCenterY(topNoBlurEllipseCenterY);
        this.setTopNoBlurEllipseLongAxis(topNoBlurEllipseLongAxis);
        this.setTopNoBlurEllipseShortAxis(topNoBlurEllipseShortAxis);
        // 这里给顶层椭圆半长半短轴长度+一个固定值0.1，来实现渐变段
        this.setTopBlurEllipseCenterX(topNoBlurEllipseCenterX);
        this.setTopBlurEllipseCenterY(topNoBlurEllipseCenterY);
        // Uses the literal 0.1f, which equals BLUR_RANGE_MULTIPLE_FACTOR but is not tied to it.
        this.setTopBlurEllipseLongAxis(topNoBlurEllipseLongAxis + 0.1f);
        this.setTopBlurEllipseShortAxis(topNoBlurEllipseShortAxis + 0.1f);

        this.setBottomNoBlurEllipseCenterX(bottomNoBlurEllipseCenterX);
        this.setBottomNoBlurEllipseCenterY(bottomNoBlurEllipseCenterY);
        this.setBottomNoBlurEllipseLongAxis(bottomNoBlurEllipseLongAxis);
        this.setBottomNoBlurEllipseShortAxis(bottomNoBlurEllipseShortAxis);
        // 这里给底层椭圆半长半短轴长度+一个固定值0.1，来实现渐变段
        this.setBottomBlurEllipseCenterX(bottomNoBlurEllipseCenterX);
        this.setBottomBlurEllipseCenterY(bottomNoBlurEllipseCenterY);
        this.setBottomBlurEllipseLongAxis(bottomNoBlurEllipseLongAxis + 0.1f);
        this.setBottomBlurEllipseShortAxis(bottomNoBlurEllipseShortAxis + 0.1f);

    }

    // 上层模糊椭圆参数
    public void setTopBlurEllipseCenterX( float x ) {
        // Direct setters with no range checks; callers normally go through a set*Params method,
        // which sets each ellipse field together.
        this.mTopBlurEllipseCenterX = x;
    }

    public void setTopBlurEllipseCenterY( float y ) {
        this.mTopBlurEllipseCenterY = y;
    }

    public void setTopBlurEllipseLongAxis( float longAxis ) {
        this.mTopBlurEllipseLongAxis = longAxis;
    }

    public void setTopBlurEllipseShortAxis( float shortAxis ) {
        this.mTopBlurEllipseShortAxis = shortAxis;
    }

    // 上层无模糊椭圆参数
    public void setTopNoBlurEllipseCenterX( float x ) {
        // Top sharp ellipse values are also copied into the top blur center by both set*Params
        // methods, so setting them alone leaves the two ellipses unaligned.
        this.mTopNoBlurEllipseCenterX = x;
    }

    public void setTopNoBlurEllipseCenterY( float y ) {
        this.mTopNoBlurEllipseCenterY = y;
    }

    public void setTopNoBlurEllipseLongAxis( float longAxis ) {
        this.mTopNoBlurEllipseLongAxis = longAxis;
    }

    public void setTopNoBlurEllipseShortAxis( float shortAxis ) {
        this.mTopNoBlurEllipseShortAxis = shortAxis;
    }

}
