/*
 * Holds face-editing settings and gives plain getters and setters for each. The settings are
 * bigEye, eyeBag, thin face up and down, sparkingEye and skinSoften strengths, a face rectangle,
 * and left-eye, right-eye and mouth point lists. The class declares no constructor, so mEffectKey
 * keeps whatever value the parent class gives it.
 */
package us.renbenix.edit.sdk.core.effect;

import android.graphics.Rect;

import java.util.List;

import us.renbenix.androidsdk.PGFaceMakeUp;
import us.renbenix.edit.sdk.core.model.EffectDescriptor;

public class PGFaceEffect extends PGAbsEffect {
    /**
     * These key strings match those in PGFaceAutoBeautyEffect character for character, including
     * the capitalised SoftenStrength. This class has no spark-eye or light strength key.
     */
    public static final String PARAM_KEY_BIG_EYE_STRENGTH       = "bigEyeStrength";
    public static final String PARAM_KEY_EYE_BAG_STRENGTH       = "eyeBagStrength";
    public static final String PARAM_KEY_FACE_UP_STRENGTH     = "faceUpStrength";
    public static final String PARAM_KEY_FACE_DOWN_STRENGTH     = "faceDownStrength";
    public static final String PARAM_KEY_FLW_STRENGTH           = "flwStrength";
    public static final String PARAM_KEY_SOFTEN_STRENGTH_LEVEL  = "SoftenStrength";

    public static final String PARAM_KEY_OPTIONS                = "options";
    public static final String PARAM_KEY_PICTURE_WIDTH          = "PictureWidth";
    public static final String PARAM_KEY_PICTURE_HEIGHT         = "PictureHeight";
    public static final String PARAM_KEY_FACE_AREA              = "faceArea";
    public static final String PARAM_KEY_FACE_LEFT_EYE_POINTS   = "faceLeftEyePoints";
    public static final String PARAM_KEY_FACE_RIGHT_EYE_POINTS  = "faceRightEyePoints";
    public static final String PARAM_KEY_FACE_MOUTH_POINTS      = "faceMouthPoints";
    public static final String PARAM_KEY_SAVE_MIDDLE_RESULT     = "saveMiddleResult";

    /**
     * bigEyeStrength is the only float; the other strengths are ints starting at 0. A float face
     * strength taken from PGFaceAutoBeautyEffect must be cast to int to be stored here, which
     * drops its fraction.
     */
    private float bigEyeStrength        = 0.0f;
    private int   eyeBagStrength        = 0;
    /**
     * The thin-face pair is int here, while PGFaceAutoBeautyEffect keeps its face up and down
     * strengths as float.
     */
    private int thinFaceUpStrength = 0;
    private int thinFaceDownStrength = 0;
    private int sparkingEyeStrength     = 0;
    private int skinSoftenStrength      = 0;

    /**
     * These start null until set. The setters store the caller's Rect and lists by reference, so
     * later changes the caller makes to them show through the getters.
     */
    private Rect faceArea;
    private List<PGFaceMakeUp.PGMakeUpPoint> leftEyePointList;
    private List<PGFaceMakeUp.PGMakeUpPoint> rightEyePointList;
    private List<PGFaceMakeUp.PGMakeUpPoint> mouthPointList;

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

    public float getBigEyeStrength() {
        return bigEyeStrength;
    }

    public void setBigEyeStrength( float bigEyeStrength ) {
        this.bigEyeStrength = bigEyeStrength;
    }

    public int getEyeBagStrength() {
        return eyeBagStrength;
    }

    public void setEyeBagStrength( int eyeBagStrength ) {
        this.eyeBagStrength = eyeBagStrength;
    }

    public int getThinFaceUpStrength() {
        return thinFaceUpStrength;
    }

    /**
     * Accepts any int with no range check, including negatives.
     */
    public void setThinFaceUpStrength( int thinFaceUpStrength ) {
        this.thinFaceUpStrength = thinFaceUpStrength;
    }

    public int getThinFaceDownStrength() {
        return thinFaceDownStrength;
    }

    public void setThinFaceDownStrength( int thinFaceDownStrength ) {
        this.thinFaceDownStrength = thinFaceDownStrength;
    }

    public int getSparkingEyeStrength() {
        return sparkingEyeStrength;
    }

    public void setSparkingEyeStrength( int sparkingEyeStrength ) {
        this.sparkingEyeStrength = sparkingEyeStrength;
    }

    public int getSkinSoftenStrength() {
        return skinSoftenStrength;
    }

    public void setSkinSoftenStrength( int skinSoftenStrength ) {
        this.skinSoftenStrength = skinSoftenStrength;
    }

    public Rect getFaceArea() {
        return faceArea;
    }

    /**
     * Stores the given Rect itself, so null is kept as null and a shared Rect stays shared.
     */
    public void setFaceArea( Rect faceArea ) {
        this.faceArea = faceArea;
    }

    public List<PGFaceMakeUp.PGMakeUpPoint> getLeftEyePointList() {
        return leftEyePointList;
    }

    public void setLeftEyePointList( List<PGFaceMakeUp.PGMakeUpPoint> leftEyePointList ) {
        this.leftEyePointList = leftEyePointList;
    }

    public List<PGFaceMakeUp.PGMakeUpPoint> getRightEyePointList() {
        return rightEyePointList;
    }

    public void setRightEyePointList( List<PGFaceMakeUp.PGMakeUpPoint> rightEyePointList ) {
        this.rightEyePointList = rightEyePointList;
    }

    public List<PGFaceMakeUp.PGMakeUpPoint> getMouthPointList() {
        return mouthPointList;
    }

    /**
     * The list is neither copied nor checked for null or emptiness.
     */
    public void setMouthPointList( List<PGFaceMakeUp.PGMakeUpPoint> mouthPointList ) {
        this.mouthPointList = mouthPointList;
    }
}
