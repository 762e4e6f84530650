/*
 * Turns three face landmarks (left eye, right eye, mouth) and a thin level into an
 * EffectDescriptor for the face-lift command, plus a separate eye-strength parameter. Both build
 * methods put the stored points and the scaled thin level into PGThinFaceAnalyzer. The string from
 * its execCalc is appended after the base command name and a semicolon. The coordinates and thin
 * level round-trip through JSON via buildParamJson and parseParamJson; in the shown code, eye
 * level is set only through its setter. Each build reads the fields when it is called, so the
 * setters must run before it.
 */
package us.renbenix.edit.sdk.core.effect;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;
import us.renbenix.edit.sdk.core.utils.PGThinFaceAnalyzer;

/**
 * 脸型矫正
 */
public class PGFaceLiftEffect extends PGAbsEffect {
    //左眼x
    private static final String PARAM_KEY_LEFT_EYE_X = "leftEyeX";
    //左眼y
    private static final String PARAM_KEY_LEFT_EYE_Y = "leftEyeY";
    //右眼x
    private static final String PARAM_KEY_RIGHT_EYE_X = "rightEyeX";
    //右眼y
    private static final String PARAM_KEY_RIGHT_EYE_Y = "rightEyeY";
    //嘴巴x
    private static final String PARAM_KEY_MOUTH_X = "mouthX";
    //嘴巴y
    private static final String PARAM_KEY_MOUTH_Y = "mouthY";
    //瘦脸等级
    private static final String PARAM_KEY_THIN_LEVEL = "thinLevel";
    private static final String PARAM_KEY_EYE_LEVEL = "eyeLevel";
    //左眼坐标
    private double mLeftEyeX;
    private double mLeftEyeY;

    //右眼坐标
    private double mRightEyeX;
    private double mRightEyeY;

    //嘴巴、鼻子坐标
    private double mMouthX;
    private double mMouthY;
    //瘦脸等级
    private float mThinLevel = 0;

    private float mEyeLevel = 0;//亮眼等级

    /**
     * Builds the make-pass descriptor. The body matches buildRenderEft line for line, so a change
     * to one must be made in the other to keep both passes alike.
     */
    @Override
    public EffectDescriptor buildMakeEft() {
        EffectDescriptor effect = new EffectDescriptor();
        //设置瘦脸等级和人脸坐标
        PGThinFaceAnalyzer.PointType leftEye = new PGThinFaceAnalyzer.PointType();
        leftEye.x = mLeftEyeX;
        leftEye.y = mLeftEyeY;
        PGThinFaceAnalyzer.PointType rightEye = new PGThinFaceAnalyzer.PointType();
        rightEye.x = mRightEyeX;
        rightEye.y = mRightEyeY;
        PGThinFaceAnalyzer.PointType mouth = new PGThinFaceAnalyzer.PointType();
        mouth.x = mMouthX;
        mouth.y = mMouthY;
        // The analyzer gets the points as the raw doubles the caller supplied; nothing is
        // normalised or checked here.
        PGThinFaceAnalyzer analyzer = new PGThinFaceAnalyzer(leftEye, rightEye, mouth);
        analyzer.setThinFaceLevel(mThinLevel);
        // The returned text becomes the tail of both preCmd and gpuCmd.
        String thinFaceCmd = analyzer.execCalc();
        String baseEftName = "Portrait_FaceLift";
        // Precision 1 selects the variant name, so the command starts "Portrait_FaceLift_M;"
        // followed by the analyzer text. Any other precision keeps "Portrait_FaceLift;".
        if (getPrecision() == 1) {
            baseEftName += "_M";
        }
        //设置亮眼等级
        EffectParam eyeStrongParam = new EffectParam();
        eyeStrongParam.key = "eyeStrong";
        eyeStrongParam.cmd = baseEftName;
        eyeStrongParam.value = String.valueOf(mEyeLevel);
        effect.paramMap.put(eyeStrongParam.key, eyeStrongParam);

        // preCmd and gpuCmd carry the identical string.
        effect.preCmd = baseEftName + ";" + thinFaceCmd;
        effect.gpuCmd = baseEftName + ";" + thinFaceCmd;
        return effect;
    }

    @Override
    public String buildParamJson() {
        // Only the six coordinates and the thin level are written. thinLevel is the stored,
        // already scaled value, e.g. 30.0 after setThinLevel(50).
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAM_KEY_LEFT_EYE_X, getLeftEyeX());
            jsonObject.put(PARAM_KEY_LEFT_EYE_Y, getLeftEyeY());
            jsonObject.put(PARAM_KEY_RIGHT_EYE_X, getRightEyeX());
            jsonObject.put(PARAM_KEY_RIGHT_EYE_Y, getRightEyeY());
            jsonObject.put(PARAM_KEY_MOUTH_X, getMouthX());
            jsonObject.put(PARAM_KEY_MOUTH_Y, getMouthY());
            jsonObject.put(PARAM_KEY_THIN_LEVEL, getThinLevel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Builds the render-pass descriptor with the same steps as buildMakeEft, from the current
     * field values.
     */
    @Override
    public EffectDescriptor buildRenderEft() {
        EffectDescriptor effect = new EffectDescriptor();
        //设置瘦脸等级和人脸坐标
        PGThinFaceAnalyzer.PointType leftEye = new PGThinFaceAnalyzer.PointType();
        leftEye.x = mLeftEyeX;
        leftEye.y = mLeftEyeY;
        PGThinFaceAnalyzer.PointType rightEye = new PGThinFaceAnalyzer.PointType();
        rightEye.x = mRightEyeX;
        rightEye.y = mRightEyeY;
        PGThinFaceAnalyzer.PointType mouth = new PGThinFaceAnalyzer.PointType();
        mouth.x = mMouthX;
        mouth.y = mMouthY;
        PGThinFaceAnalyzer analyzer = new PGThinFaceAnalyzer(leftEye, rightEye, mouth);
        analyzer.setThinFaceLevel(mThinLevel);
        String thinFaceCmd = analyzer.execCalc();
        String baseEftName = "Portrait_FaceLift";
        if (getPrecision() == 1) {
            baseEftName += "_M";
        }
        //设置亮眼等级
        EffectParam eyeStrongParam = new EffectParam();
        eyeStrongParam.key = "eyeStrong";
        eyeStrongParam.cmd = baseEftName;
        eyeStrongParam.value = String.valueOf(mEyeLevel);
        effect.paramMap.put(eyeStrongParam.key, eyeStrongParam);

        effect.preCmd = baseEftName + ";" + thinFaceCmd;
        effect.gpuCmd = baseEftName + ";" + thinFaceCmd;
        return effect;
    }

    public float getEyeLevel() {
        return mEyeLevel;
    }

    public double getLeftEyeX() {
        return mLeftEyeX;
    }

    public double getLeftEyeY() {
        return mLeftEyeY;
    }

    public double getMouthX() {
        return mMouthX;
    }

    public double getMouthY() {
        return mMouthY;
    }

    public double getRightEyeX() {
        return mRightEyeX;
    }

    public double getRightEyeY() {
        return mRightEyeY;
    }

    public float getThinLevel() {
        return mThinLevel;
    }

    @Override
    public void parseParamJson(String json) {
        try {
            // Keys are read in order. A missing or non-numeric key throws at that point, so
            // earlier setters have already applied and later fields keep their old values.
            JSONObject jsonObject = new JSONObject(json);
            setLeftEyeX(jsonObject.getDouble(PARAM_KEY_LEFT_EYE_X));
            setLeftEyeY(jsonObject.getDouble(PARAM_KEY_LEFT_EYE_Y));
            setRightEyeX(jsonObject.getDouble(PARAM_KEY_RIGHT_EYE_X));
            setRightEyeY(jsonObject.getDouble(PARAM_KEY_RIGHT_EYE_Y));
            setMouthX(jsonObject.getDouble(PARAM_KEY_MOUTH_X));
            setMouthY(jsonObject.getDouble(PARAM_KEY_MOUTH_Y));
            // thinLevel is read as an int and passed through setThinLevel, so it is scaled by 0.6
            // on the way in; e.g. 20 becomes 12.0.
            setThinLevel((float) jsonObject.getInt(PARAM_KEY_THIN_LEVEL));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setEyeLevel(float eyeLevel) {
        this.mEyeLevel = eyeLevel;
    }

    public void setLeftEyeX(double leftEyeX) {
        this.mLeftEyeX = leftEyeX;
    }

    public void setLeftEyeY(double leftEyeY) {
        this.mLeftEyeY = leftEyeY;
    }

    public void setMouthX(double mouthX) {
        this.mMouthX = mouthX;
    }

    public void setMouthY(double mouthY) {
        this.mMouthY = mouthY;
    }

    public void setRightEyeX(double rightEyeX) {
        this.mRightEyeX = rightEyeX;
    }

    public void setRightEyeY(double rightEyeY) {
        this.mRightEyeY = rightEyeY;
    }

    /**
     * Applies the 0.6 factor when storing: setThinLevel(10) stores 6.0, and getThinLevel then
     * returns 6.0.
     */
    public void setThinLevel(float level) {
        this.mThinLevel = level * 0.6f;
    }
}
