/*
 * Holds the settings for a fisheye-style distortion: strength, radius and a center point. Only
 * strength and radius are saved to and restored from parameter JSON. The center lives only in
 * memory and is sent only by the render descriptor, which lists all three values under the
 * FishEyeDisort command. The make descriptor sends strength alone.
 */
package us.renbenix.edit.sdk.core.effect;

import android.graphics.PointF;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;

public class PGWideAngleEffect extends PGAbsEffect {
    private static final String PARAM_KEY_STRENGTH = "strength";
    private static final String PARAM_KEY_RADIUS = "radius";
    private static final String PARAM_KEY_CENTER = "center";

    private double mStrength;
    private int mRadius;
    private PointF mCenter;

    @Override
    public String buildParamJson() {
        JSONObject json = new JSONObject();
        try {
            // The center is not written; for example, strength 0.5 and radius 100 give
            // {"strength":0.5,"radius":100}.
            json.put(PARAM_KEY_STRENGTH, getStrength());
            json.put(PARAM_KEY_RADIUS, getRadius());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Strength and radius are restored; a missing radius keeps its old value. If strength is
     * missing, the exception is caught and the old value stays.
     */
    @Override
    public void parseParamJson(String paramJson) {
        try {
            JSONObject jsonObject = new JSONObject(paramJson);
            double strength = jsonObject.getDouble(PARAM_KEY_STRENGTH);
            setStrength(strength);
            setRadius(jsonObject.optInt(PARAM_KEY_RADIUS, getRadius()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public EffectDescriptor buildRenderEft() {
        EffectDescriptor item = new EffectDescriptor();

        EffectParam param = new EffectParam();
        param.key = PARAM_KEY_STRENGTH;
        param.cmd = "FishEyeDisort";
        param.value = String.valueOf(mStrength);
        item.paramMap.put(param.key, param);

        param = new EffectParam();
        param.key = PARAM_KEY_RADIUS;
        param.cmd = "FishEyeDisort";
        param.value = String.valueOf(mRadius);
        item.paramMap.put(param.key, param);

        param = new EffectParam();
        param.key = PARAM_KEY_CENTER;
        param.cmd = "FishEyeDisort";
        // mCenter starts out null, so setCenter must be called before this method or the
        // dereference throws NullPointerException. The point is formatted as "x, y", so (320, 240)
        // becomes "320.0, 240.0".
        param.value = String.valueOf(mCenter.x + ", " + mCenter.y);
        item.paramMap.put(param.key, param);

        item.preCmd = "FishEyeDisort";
        item.gpuCmd = "FishEyeDisort";

        return item;
    }

    @Override
    public EffectDescriptor buildMakeEft() {
        EffectDescriptor item = new EffectDescriptor();

        // Only strength is passed here; radius and center are left out, so this method works even
        // when no center was ever set.
        EffectParam param = new EffectParam();
        param.key = PARAM_KEY_STRENGTH;
        param.cmd = "FishEyeDisort";
        param.value = String.valueOf(mStrength);
        item.paramMap.put(param.key, param);

        item.preCmd = "FishEyeDisort";
        item.gpuCmd = "FishEyeDisort";

        return item;
    }

    public double getStrength() {
        return mStrength;
    }

    public void setStrength(double mStrength) {
        this.mStrength = mStrength;
    }

    public int getRadius() {
        return mRadius;
    }

    public void setRadius(int mRadius) {
        this.mRadius = mRadius;
    }

    public PointF getCenter() {
        return mCenter;
    }

    public void setCenter(PointF mCenter) {
        this.mCenter = mCenter;
    }
}
