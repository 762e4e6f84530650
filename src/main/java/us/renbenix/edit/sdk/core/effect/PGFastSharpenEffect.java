/*
 * Wraps one sharpness value in a FastSharpen_AutoFit descriptor whose preCmd equals its gpuCmd and
 * whose single parameter is keyed sharpness. The make and render builds produce the same
 * descriptor. The value can be set through the setter, setParamValue, copyValue or JSON. The bound
 * and step getters describe a range from 0 to 1 in which 0 means no effect.
 */
package us.renbenix.edit.sdk.core.effect;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;

/**
 * 锐化效果
 */
public class PGFastSharpenEffect extends PGAbsEffect {
    private static final String SHARPNESS = "sharpness";

    private static final String GPU_CMD = "FastSharpen_AutoFit";
    /**
     * 锐化强度
     */
    private float mSharpness;

    /**
     * Used by buildMakeEft. buildRenderEft repeats the same steps inline, so both must be changed
     * together.
     */
    private EffectDescriptor buildEft() {
        EffectDescriptor eft = new EffectDescriptor();
        eft.gpuCmd = GPU_CMD;
        eft.preCmd=eft.gpuCmd;
        EffectParam strengthParam = new EffectParam();
        strengthParam.key = SHARPNESS;
        strengthParam.cmd = GPU_CMD;
        strengthParam.value = String.valueOf(mSharpness);

        eft.paramMap.put(strengthParam.key, strengthParam);

        return eft;
    }

    @Override
    public EffectDescriptor buildMakeEft() {
        return buildEft();
    }

    @Override
    public String buildParamJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(SHARPNESS, getSharpness());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public EffectDescriptor buildRenderEft() {
        EffectDescriptor eft = new EffectDescriptor();
        eft.gpuCmd = GPU_CMD;
        eft.preCmd=eft.gpuCmd;
        EffectParam strengthParam = new EffectParam();
        strengthParam.key = SHARPNESS;
        strengthParam.cmd = GPU_CMD;
        strengthParam.value = String.valueOf(mSharpness);

        eft.paramMap.put(strengthParam.key, strengthParam);

        return eft;
    }

    /**
     * Copies the sharpness, the only value this effect holds.
     */
    public void copyValue(PGFastSharpenEffect other) {
        setSharpness(other.getSharpness());
    }

    /**
     * 获取Sharpness的最大值
     */
    public float getMaxSharpness() {
        return 1.0f;
    }

    /**
     * 获取Sharpness的最小值
     */
    public float getMinSharpness() {
        return 0.0f;
    }

    /**
     * 获取Sharpness无效果的值
     */
    public float getNoEffectSharpness() {
        return 0.0f;
    }

    public float getSharpness() {
        return mSharpness;
    }

    /**
     * With a range of 0 to 1 and a step of 0.01 there are 101 distinct values.
     */
    public float getStepSharpness() {
        return 0.01f;
    }

    @Override
    public void parseParamJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing or non-numeric sharpness key is logged, and the current value stays as it
            // was.
            setSharpness((float) jsonObject.getDouble(SHARPNESS));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The key is ignored, so any key sets the sharpness, and the value is not clamped to the 0 to
     * 1 range.
     */
    @Override
    public void setParamValue(String key, float value) {
        mSharpness = value;
    }

    public void setSharpness(float sharpness) {
        this.mSharpness = sharpness;
    }
}
