/*
 * Collects the settings for an automatic face-beautify pass and turns them into EffectDescriptor
 * objects or a JSON string. The settings are several strength values, an options int, the picture
 * size, a face rectangle, and left-eye, right-eye and mouth point lists. buildRenderEft and
 * buildMakeEft each add one EffectParam per setting, all tied to the CPUSkinSoften command, and
 * differ only in the descriptor key. buildParamJson and parseParamJson round-trip only part of
 * this: soften strength, options, picture width and height, and the face area. Callers fill the
 * fields through setters before building; the build methods compute nothing from them and only
 * format them as strings.
 */
package us.renbenix.edit.sdk.core.effect;

import android.graphics.Rect;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.androidsdk.PGFaceMakeUp;
import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;

/**
 * State lives in plain fields with no validation. Each build call reads the current values and
 * copies them into strings, so a later setter call changes later descriptors but not ones already
 * built.
 */
public class PGFaceAutoBeautyEffect extends PGAbsEffect{

    /**
     * Each key names a descriptor parameter in both build methods. The five that buildParamJson
     * also writes are JSON field names as well, so renaming one changes every descriptor and stops
     * JSON saved earlier from parsing.
     */
    public static final String PARAM_KEY_BIG_EYE_STRENGTH       = "bigEyeStrength";
    public static final String PARAM_KEY_EYE_BAG_STRENGTH       = "eyeBagStrength";
    public static final String PARAM_KEY_FACE_UP_STRENGTH       = "faceUpStrength";
    public static final String PARAM_KEY_FACE_DOWN_STRENGTH     = "faceDownStrength";
    public static final String PARAM_KEY_SPARK_EYE_STRENGTH     = "sparkEyeStrength";
    public static final String PARAM_KEY_LIGHT_STRENGTH         = "lightStrength";
    public static final String PARAM_KEY_FLW_STRENGTH           = "flwStrength";
    /**
     * Unlike the other keys this one is capitalised. It must stay exactly "SoftenStrength" for
     * getInt in parseParamJson to find JSON written before.
     */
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
     * Float strengths print with a decimal point (1.0f becomes "1.0") and int strengths without
     * one (3 becomes "3"), because both build methods pass each value through String.valueOf.
     */
    private float bigEyeStrength;
    private int eyeBagStrength;
    private float faceUpStrength;
    private float faceDownStrength;
    private int sparkEyeStrength;
    private float lightStrength;
    private int flwStrength;
    private int mSoftenStrength;

    /**
     * Passed to descriptors and JSON as a plain int with no masking or range check.
     */
    private int mOptions;
    private int mPictureWidth;
    private int mPictureHeight;
    /**
     * A null face area becomes "0, 0, 0, 0" in descriptors and has no faceArea field in the JSON.
     */
    private Rect mFaceArea;
    /**
     * A null or empty list gives the value "" in descriptors. The list is held by reference and
     * read only at build time.
     */
    private List<PGFaceMakeUp.PGMakeUpPoint> mLeftEyePointList;
    private List<PGFaceMakeUp.PGMakeUpPoint> mRightEyePointList;
    private List<PGFaceMakeUp.PGMakeUpPoint> mMouthPointList;
    /**
     * Reaches descriptors only; buildParamJson does not write it.
     */
    private int saveMiddleResult;

    /**
     * Sets the inherited mEffectKey, which buildRenderEft uses as its descriptor key.
     */
    public PGFaceAutoBeautyEffect() {
        mEffectKey = "C360_Face_Auto_Beauty";
    }

    /**
     * Writes five settings. The eye, face, light and flw strengths, saveMiddleResult and the point
     * lists are left out, so a later parse keeps whatever values the object already holds for
     * them. With soften 40, options 1, a 1080x1920 picture and Rect(100, 200, 500, 700), the face
     * area is stored as "100 200 500 700". With a null Rect, Android's JSONObject.put drops the
     * key, so the output has no faceArea. A JSONException is only printed, and the keys put before
     * it are still returned.
     */
    @Override
    public String buildParamJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(PARAM_KEY_SOFTEN_STRENGTH_LEVEL, getSoftenStrength());
            json.put(PARAM_KEY_OPTIONS, getOptions());
            json.put(PARAM_KEY_PICTURE_HEIGHT, getPictureHeight());
            json.put(PARAM_KEY_PICTURE_WIDTH, getPictureWidth());
            // stored in the flattened form that parseParamJson reads back
            json.put(PARAM_KEY_FACE_AREA, getFaceArea() == null ? null : getFaceArea().flattenToString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Reads back the same names buildParamJson writes, in this order: soften, options, height,
     * width, face area. A missing or non-integer value throws, and the catch only prints it.
     * Fields read before the failure keep their new values and the rest keep their old ones. A
     * malformed string throws at construction and changes nothing.
     */
    @Override
    public void parseParamJson( String param ) {
        try {
            JSONObject json = new JSONObject(param);
            setSoftenStrength(json.getInt(PARAM_KEY_SOFTEN_STRENGTH_LEVEL));
            setOptions(json.getInt(PARAM_KEY_OPTIONS));
            setPictureHeight(json.getInt(PARAM_KEY_PICTURE_HEIGHT));
            setPictureWidth(json.getInt(PARAM_KEY_PICTURE_WIDTH));
            // JSON written for a null face area has no faceArea key, so it throws here after the
            // four ints are set and the old Rect stays. unflattenFromString returns null for a
            // string that is not four space-separated ints.
            setFaceArea(Rect.unflattenFromString(json.getString(PARAM_KEY_FACE_AREA)));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the descriptor keyed by mEffectKey. Every parameter is keyed by its PARAM_KEY
     * constant and carries cmd CPUSkinSoften and a string value. buildMakeEft repeats this step
     * for step and differs only in the descriptor key, so a new setting has to be added to both
     * methods.
     */
    @Override
    public EffectDescriptor buildRenderEft() {
        EffectDescriptor eft = new EffectDescriptor();
        eft.key = mEffectKey;
        eft.preCmd = "CPUSkinSoften";
        eft.gpuCmd = "CPUSkinSoften";

        EffectParam value = new EffectParam();
        value.key = PARAM_KEY_SAVE_MIDDLE_RESULT;
        value.cmd = "CPUSkinSoften";
        value.value = String.valueOf(saveMiddleResult);
        eft.paramMap.put(value.key, value);

        value = new EffectParam();
        value.key = PARAM_KEY_BIG_EYE_STRENGTH;
        value.cmd = "CPUSkinSoften";
        value.value = String.valueOf(bigEyeStrength);
        eft.paramMap.put(value.key, value);

        value = new EffectParam();
        value.key = PARAM_KEY_EYE_BAG_STRENGTH;
        value.cmd = "CPUSkinSoften";
        value.value = String.valueOf(eyeBagStrength);
        eft.paramMap.put(value.key, value);

        value = new EffectParam();
        value.key = PARAM_KEY_SPARK_EYE_STRENGTH;
        value.cmd = "CPUSkinSoften";
        value.value = String.valueOf(sparkEyeStrength);
        eft.paramMap.put(value.key, value);

        value = new EffectParam();
        value.key = PARAM_KEY_LIGHT_STRENGTH;
        value.cmd = "CPUSkinSoften";
        value.value = String.valueOf(lightStrength);
        eft.paramMap.put(value.key, value);

        value = new EffectParam();
        value.key = PARAM_KEY_FLW_STRENGTH;
        value.cmd = "CPUSkinSoften";
        value.value = String.valueOf(flwStrength);
        eft.paramMap.put(value.key, value);

        value = new EffectParam();
        value.key = PARAM_KEY_FACE_UP_STRENGTH;
        value.cmd = "CPUSkinSoften";
        value.value = String.valueOf(faceUpStrength);
        eft.paramMap.put(value.key, value);

        value = new EffectParam();
        value.key = PARAM_KEY_FACE_DOWN_STRENGTH;
        value.cmd = "CPUSkinSoften";
        value.value = String.valueOf(faceDownStrength);
        eft.paramMap.put(value.key, value);

        value = new EffectParam();
        value.key = PARAM_KEY_SOFTEN_STRENGTH_LEVEL;
        value.cmd = "CPUSkinSoften";
        value.value = String.valueOf(mSoftenStrength);
        eft.paramMap.put(value.key, value);

        value = new EffectParam();
        value.key = PARAM_KEY_OPTIONS;
        value.cmd = "CPUSkinSoften";
        value.value = String.valueOf(mOptions);
        eft.paramMap.put(value.key, value);

        value = new EffectParam();
        value.key = PARAM_KEY_PICTURE_WIDTH;
        value.cmd = "CPUSkinSoften";
        value.value = String.valueOf(mPictureWidth);
        eft.paramMap.put(value.key, value);

        value = new EffectParam();
        value.key = PARAM_KEY_PICTURE_HEIGHT;
        value.cmd = "CPUSkinSoften";
        value.value = String.valueOf(mPictureHeight);
        eft.paramMap.put(value.key, value);

        value = new EffectParam();
        value.key = PARAM_KEY_FACE_AREA;
        value.cmd = "CPUSkinSoften";
        // This uses comma and space, not the space-only flattened form: Rect(100, 200, 500, 700)
        // gives "100, 200, 500, 700".
        value.value = (null == mFaceArea) ? "0, 0, 0, 0" : (mFaceArea.left + ", " + mFaceArea.top + ", " + mFaceArea.right + ", " + mFaceArea.bottom);
        eft.paramMap.put(value.key, value);

        // Each point's toString is appended with a comma and the final comma is then removed, so
        // points printing as A, B and C give "A,B,C". The length check keeps an empty list from
        // calling deleteCharAt(-1), which throws, so an empty list gives "" just as null does.
        StringBuilder tmp = new StringBuilder();
        value = new EffectParam();
        value.key = PARAM_KEY_FACE_LEFT_EYE_POINTS;
        value.cmd = "CPUSkinSoften";
        if (null == mLeftEyePointList) {
            value.value = "";
        } else {
            for (PGFaceMakeUp.PGMakeUpPoint pgMakeUpPoint : mLeftEyePointList) {
                tmp.append(pgMakeUpPoint.toString()).append(",");
            }
            if (tmp.length() > 0) {
                tmp.deleteCharAt(tmp.length() - 1);
            }

            value.value = tmp.toString();
        }
        eft.paramMap.put(value.key, value);

        // A fresh builder per list keeps the left-eye text out of the right-eye value, and the
        // same holds for the mouth list below.
        tmp = new StringBuilder();
        value = new EffectParam();
        value.key = PARAM_KEY_FACE_RIGHT_EYE_POINTS;
        value.cmd = "CPUSkinSoften";
        if (null == mRightEyePointList) {
            value.value = "";
        } else {
            for (PGFaceMakeUp.PGMakeUpPoint pgMakeUpPoint : mRightEyePointList) {
                tmp.append(pgMakeUpPoint.toString()).append(",");
            }
            if (tmp.length() > 0) {
                tmp.deleteCharAt(tmp.length() - 1);
            }

            value.value = tmp.toString();
        }
        eft.paramMap.put(value.key, value);

        tmp = new StringBuilder();
        value = new EffectParam();
        value.key = PARAM_KEY_FACE_MOUTH_POINTS;
        value.cmd = "CPUSkinSoften";
        if (null == mMouthPointList) {
            value.value = "";
        } else {
            for (PGFaceMakeUp.PGMakeUpPoint pgMakeUpPoint : mMouthPointList) {
                tmp.append(pgMakeUpPoint.toString()).append(",");
            }
            if (tmp.length() > 0) {
                tmp.deleteCharAt(tmp.length() - 1);
            }

            value.value = tmp.toString();
        }
        eft.paramMap.put(value.key, value);

        return eft;
    }

    /**
     * Same parameters and formatting as buildRenderEft, but the descriptor key is the literal
     * CPUSkinSoften rather than mEffectKey, so changing mEffectKey does not affect this
     * descriptor.
     */
    @Override
    public EffectDescriptor buildMakeEft() {
        EffectDescriptor eft = new EffectDescriptor();
        eft.key = "CPUSkinSoften";
        eft.preCmd = "CPUSkinSoften";
        eft.gpuCmd = "CPUSkinSoften";

        EffectParam value = new EffectParam();
        value.key = PARAM_KEY_SAVE_MIDDLE_RESULT;
        value.cmd = "CPUSkinSoften";
        value.value = String.valueOf(saveMiddleResult);
        eft.paramMap.put(value.key, value);

        value = new EffectParam();
        value.key = PARAM_KEY_BIG_EYE_STRENGTH;
        value.cmd = "CPUSkinSoften";
        value.value = String.valueOf(bigEyeStrength);
        eft.paramMap.put(value.key, value);

        value = new EffectParam();
        value.key = PARAM_KEY_EYE_BAG_STRENGTH;
        value.cmd = "CPUSkinSoften";
        value.value = String.valueOf(eyeBagStrength);
        eft.paramMap.put(value.key, value);

        value = new EffectParam();
        value.key = PARAM_KEY_SPARK_EYE_STRENGTH;
        value.cmd = "CPUSkinSoften";
        value.value = String.valueOf(sparkEyeStrength);
        eft.paramMap.put(value.key, value);

        value = new EffectParam();
        value.key = PARAM_KEY_LIGHT_STRENGTH;
        value.cmd = "CPUSkinSoften";
        value.value = String.valueOf(lightStrength);
        eft.paramMap.put(value.key, value);

        value = new EffectParam();
        value.key = PARAM_KEY_FLW_STRENGTH;
        value.cmd = "CPUSkinSoften";
        value.value = String.valueOf(flwStrength);
        eft.paramMap.put(value.key, value);

        value = new EffectParam();
        value.key = PARAM_KEY_FACE_UP_STRENGTH;
        value.cmd = "CPUSkinSoften";
        value.value = String.valueOf(faceUpStrength);
        eft.paramMap.put(value.key, value);

        value = new EffectParam();
        value.key = PARAM_KEY_FACE_DOWN_STRENGTH;
        value.cmd = "CPUSkinSoften";
        value.value = String.valueOf(faceDownStrength);
        eft.paramMap.put(value.key, value);

        value = new EffectParam();
        value.key = PARAM_KEY_SOFTEN_STRENGTH_LEVEL;
        value.cmd = "CPUSkinSoften";
        value.value = String.valueOf(mSoftenStrength);
        eft.paramMap.put(value.key, value);

        value = new EffectParam();
        value.key = PARAM_KEY_OPTIONS;
        value.cmd = "CPUSkinSoften";
        value.value = String.valueOf(mOptions);
        eft.paramMap.put(value.key, value);

        value = new EffectParam();
        value.key = PARAM_KEY_PICTURE_WIDTH;
        value.cmd = "CPUSkinSoften";
        value.value = String.valueOf(mPictureWidth);
        eft.paramMap.put(value.key, value);

        value = new EffectParam();
        value.key = PARAM_KEY_PICTURE_HEIGHT;
        value.cmd = "CPUSkinSoften";
        value.value = String.valueOf(mPictureHeight);
        eft.paramMap.put(value.key, value);

        value = new EffectParam();
        value.key = PARAM_KEY_FACE_AREA;
        value.cmd = "CPUSkinSoften";
        value.value = (null == mFaceArea) ? "0, 0, 0, 0" : (mFaceArea.left + ", " + mFaceArea.top + ", " + mFaceArea.right + ", " + mFaceArea.bottom);
        eft.paramMap.put(value.key, value);

        // Null, empty and trailing-comma handling matches buildRenderEft, so both descriptors
        // carry identical point strings.
        StringBuilder tmp = new StringBuilder();
        value = new EffectParam();
        value.key = PARAM_KEY_FACE_LEFT_EYE_POINTS;
        value.cmd = "CPUSkinSoften";
        if (null == mLeftEyePointList) {
            value.value = "";
        } else {
            for (PGFaceMakeUp.PGMakeUpPoint pgMakeUpPoint : mLeftEyePointList) {
                tmp.append(pgMakeUpPoint.toString()).append(",");
            }
            if (tmp.length() > 0) {
                tmp.deleteCharAt(tmp.length() - 1);
            }

            value.value = tmp.toString();
        }
        eft.paramMap.put(value.key, value);

        tmp = new StringBuilder();
        value = new EffectParam();
        value.key = PARAM_KEY_FACE_RIGHT_EYE_POINTS;
        value.cmd = "CPUSkinSoften";
        if (null == mRightEyePointList) {
            value.value = "";
        } else {
            for (PGFaceMakeUp.PGMakeUpPoint pgMakeUpPoint : mRightEyePointList) {
                tmp.append(pgMakeUpPoint.toString()).append(",");
            }
            if (tmp.length() > 0) {
                tmp.deleteCharAt(tmp.length() - 1);
            }

            value.value = tmp.toString();
        }
        eft.paramMap.put(value.key, value);

        tmp = new StringBuilder();
        value = new EffectParam();
        value.key = PARAM_KEY_FACE_MOUTH_POINTS;
        value.cmd = "CPUSkinSoften";
        if (null == mMouthPointList) {
            value.value = "";
        } else {
            for (PGFaceMakeUp.PGMakeUpPoint pgMakeUpPoint : mMouthPointList) {
                tmp.append(pgMakeUpPoint.toString()).append(",");
            }
            if (tmp.length() > 0) {
                tmp.deleteCharAt(tmp.length() - 1);
            }

            value.value = tmp.toString();
        }
        eft.paramMap.put(value.key, value);

        return eft;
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

    public float getFaceUpStrength() {
        return faceUpStrength;
    }

    public void setFaceUpStrength( float faceUpStrength ) {
        this.faceUpStrength = faceUpStrength;
    }

    public float getFaceDownStrength() {
        return faceDownStrength;
    }

    public void setFaceDownStrength( float faceDownStrength ) {
        this.faceDownStrength = faceDownStrength;
    }

    public int getSparkEyeStrength() {
        return sparkEyeStrength;
    }

    public void setSparkEyeStrength( int sparkEyeStrength ) {
        this.sparkEyeStrength = sparkEyeStrength;
    }

    public float getLightStrength() {
        return lightStrength;
    }

    public void setLightStrength( float lightStrength ) {
        this.lightStrength = lightStrength;
    }

    public int getFlwStrength() {
        return flwStrength;
    }

    public void setFlwStrength( int flwStrength ) {
        this.flwStrength = flwStrength;
    }

    public int getSoftenStrength() {
        return mSoftenStrength;
    }

    /**
     * The only strength that also reaches the JSON, under SoftenStrength.
     */
    public void setSoftenStrength( int softenStrength ) {
        this.mSoftenStrength = softenStrength;
    }

    public int getOptions() {
        return mOptions;
    }

    public void setOptions( int options ) {
        this.mOptions = options;
    }

    public int getPictureWidth() {
        return mPictureWidth;
    }

    /**
     * A zero or negative width is accepted and written as is to both the descriptors and the JSON.
     */
    public void setPictureWidth( int pictureWidth ) {
        this.mPictureWidth = pictureWidth;
    }

    public int getPictureHeight() {
        return mPictureHeight;
    }

    public void setPictureHeight( int pictureHeight ) {
        this.mPictureHeight = pictureHeight;
    }

    public Rect getFaceArea() {
        return mFaceArea;
    }

    /**
     * Keeps the caller's Rect itself, so changing that Rect later changes what the next build or
     * buildParamJson call outputs.
     */
    public void setFaceArea( Rect faceArea ) {
        this.mFaceArea = faceArea;
    }

    public List<PGFaceMakeUp.PGMakeUpPoint> getLeftEyePointList() {
        return mLeftEyePointList;
    }

    /**
     * Stores the caller's list without copying. Points added to it afterwards show up in the next
     * descriptor.
     */
    public void setLeftEyePointList( List<PGFaceMakeUp.PGMakeUpPoint> leftEyePointList ) {
        this.mLeftEyePointList = leftEyePointList;
    }

    public List<PGFaceMakeUp.PGMakeUpPoint> getRightEyePointList() {
        return mRightEyePointList;
    }

    public void setRightEyePointList( List<PGFaceMakeUp.PGMakeUpPoint> rightEyePointList ) {
        this.mRightEyePointList = rightEyePointList;
    }

    public List<PGFaceMakeUp.PGMakeUpPoint> getMouthPointList() {
        return mMouthPointList;
    }

    public void setMouthPointList( List<PGFaceMakeUp.PGMakeUpPoint> mouthPointList ) {
        this.mMouthPointList = mouthPointList;
    }

    public int getSaveMiddleResult() {
        return saveMiddleResult;
    }

    /**
     * Written only into descriptors as a decimal string, such as 1 becoming "1".
     */
    public void setSaveMiddleResult(int saveMiddleResult) {
        this.saveMiddleResult = saveMiddleResult;
    }
}
