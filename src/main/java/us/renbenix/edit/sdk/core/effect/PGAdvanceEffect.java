/*
 * Holds six colour adjustment values for one GPU effect command, turns them into an effect
 * descriptor, and converts them to a JSON string and back. Setters, setParamValue, copyValue and
 * parseParamJson all write the same six fields. buildMakeEft and buildRenderEft both read those
 * fields through buildEft, so make and render get identical parameters. The min, max, step and
 * no-effect getters return fixed constants that the setters do not enforce, so range checking is
 * left to callers.
 */
package us.renbenix.edit.sdk.core.effect;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;

public class PGAdvanceEffect extends PGAbsEffect {
    /**
     * LightZ_Base相关参数
     */
    private static final String HUE = "Hue";
    /**
     * These names are used three ways: as descriptor map keys, as setParamValue keys and as JSON
     * field names. Renaming one changes all three formats.
     */
    private static final String TEMPERATURE = "Temperature";
    private static final String EXPOSURE = "Exposure";
    private static final String CONTRAST = "Contrast";
    private static final String VIBRANCE = "Vibrance";
    private static final String SATURATION = "Saturation";
    /**
     * LightZ_Base相关参数值
     */
    private float mHue;
    /**
     * All six values start at 0, which matches every no-effect getter, so a new instance describes
     * an unchanged image.
     */
    private float mTemperature;
    private float mExposure;
    private float mContrast;
    private float mVibrance;
    private float mSaturation;
    /**
     * 特效命令
     */
    private static final String GPU_CMD = "LightZ_Base";

    /**
     * mEffectKey is inherited, and setting it to the command name ties this effect to the same
     * string used as gpuCmd.
     */
    public PGAdvanceEffect() {
        mEffectKey = GPU_CMD;
    }

    /**
     * 设置色相的值
     */
    public void setHue(float hue) {
        mHue = hue;
    }

    /**
     * 获取色相的值
     */
    public float getHue() {
        return mHue;
    }

    /**
     * 获取色相步进值
     */
    public float getStepHue() {
        return 1.0f;
    }

    /**
     * 获取色相无效值
     */
    public float getNoEffectHue() {
        return 0.0f;
    }

    /**
     * 获取色相的最小值
     */
    public float getMinHue() {
        // Hue, temperature, contrast, vibrance and saturation share the range -100 to 100 with
        // step 1, which gives 200 steps.
        return -100.0f;
    }

    /**
     * 获取色相的最大值
     */
    public float getMaxHue() {
        return 100.0f;
    }

    /**
     * 设置色温值
     */
    public void setTemperature(float temperature) {
        mTemperature = temperature;
    }

    /**
     * 获取色温的值
     */
    public float getTemperature() {
        return mTemperature;
    }

    /**
     * 获取色温步进值
     */
    public float getStepTemperature() {
        return 1.0f;
    }

    /**
     * 获取色温无效值
     */
    public float getNoEffectTemperature() {
        return 0.0f;
    }

    /**
     * 获取色温的最小值
     */
    public float getMinTemperature() {
        return -100.0f;
    }

    /**
     * 获取色温的最大值
     */
    public float getMaxTemperature() {
        return 100.0f;
    }

    /**
     * 设置曝光值
     */
    public void setExposure(float exposure) {
        mExposure = exposure;
    }

    /**
     * 获取曝光的值
     */
    public float getExposure() {
        return mExposure;
    }

    /**
     * 获取曝光步进值
     */
    public float getStepExposure() {
        // Exposure is the finer control: -5 to 5 in steps of 0.05, also 200 steps, since 10 / 0.05
        // = 200.
        return 0.05f;
    }

    /**
     * 获取曝光无效值
     */
    public float getNoEffectExposure() {
        return 0.0f;
    }

    /**
     * 获取曝光的最小值
     */
    public float getMinExposure() {
        return -5.0f;
    }

    /**
     * 获取曝光的最大值
     */
    public float getMaxExposure() {
        return 5.0f;
    }

    /**
     * 设置对比度值
     */
    public void setContrast(float contrast) {
        mContrast = contrast;
    }

    /**
     * 获取对比度的值
     */
    public float getContrast() {
        return mContrast;
    }

    /**
     * 获取对比度步进值
     */
    public float getStepContrast() {
        return 1.0f;
    }

    /**
     * 获取对比度无效值
     */
    public float getNoEffectContrast() {
        return 0.0f;
    }

    /**
     * 获取对比度的最小值
     */
    public float getMinContrast() {
        return -100.0f;
    }

    /**
     * 获取对比度的最大值
     */
    public float getMaxContrast() {
        return 100.0f;
    }

    /**
     * 设置鲜明度的值
     */
    public void setVibrance(float vibrance) {
        mVibrance = vibrance;
    }

    /**
     * 获取鲜明度的值
     */
    public float getVibrance() {
        return mVibrance;
    }

    /**
     * 获取鲜明度步进值
     */
    public float getStepVibrance() {
        return 1.0f;
    }

    /**
     * 获取鲜明度无效值
     */
    public float getNoEffectVibrance() {
        return 0.0f;
    }

    /**
     * 获取鲜明度的最小值
     */
    public float getMinVibrance() {
        return -100.0f;
    }

    /**
     * 获取鲜明度的最大值
     */
    public float getMaxVibrance() {
        return 100.0f;
    }

    /**
     * 设置饱和度的值
     */
    public void setSaturation(float saturation) {
        mSaturation = saturation;
    }

    /**
     * 获取饱和度的值
     */
    public float getSaturation() {
        return mSaturation;
    }

    /**
     * 获取饱和度步进值
     */
    public float getStepSaturation() {
        return 1.0f;
    }

    /**
     * 获取饱和度无效值
     */
    public float getNoEffectSaturation() {
        return 0.0f;
    }

    /**
     * 获取饱和度的最小值
     */
    public float getMinSaturation() {
        return -100.0f;
    }

    /**
     * 获取饱和度的最大值
     */
    public float getMaxSaturation() {
        return 100.0f;
    }

    @Override
    public EffectDescriptor buildMakeEft() {
        return buildEft();
    }

    /**
     * Builds a new descriptor on each call, so changes made to a returned descriptor do not feed
     * back into this effect.
     */
    private EffectDescriptor buildEft() {
        EffectDescriptor descriptor = new EffectDescriptor();
        //处理命令
        descriptor.gpuCmd = GPU_CMD;
        //显示命令
        descriptor.preCmd = descriptor.gpuCmd;
        //LightZ_Base参数
        EffectParam param = new EffectParam();
        // Each parameter gets its own EffectParam, with cmd set to the command name and key set to
        // the parameter name. The map is keyed by that same name, so the six puts use distinct
        // keys.
        param.key = TEMPERATURE;
        param.cmd = GPU_CMD;
        // String.valueOf(float) prints whole values with a trailing .0, so 25 becomes "25.0" and
        // -0.05 becomes "-0.05".
        param.value = String.valueOf(mTemperature);
        descriptor.paramMap.put(param.key, param);

        param = new EffectParam();
        param.key = HUE;
        param.cmd = GPU_CMD;
        param.value = String.valueOf(mHue);
        descriptor.paramMap.put(param.key, param);

        param = new EffectParam();
        param.key = EXPOSURE;
        param.cmd = GPU_CMD;
        param.value = String.valueOf(mExposure);
        descriptor.paramMap.put(param.key, param);

        param = new EffectParam();
        param.key = CONTRAST;
        param.cmd = GPU_CMD;
        param.value = String.valueOf(mContrast);
        descriptor.paramMap.put(param.key, param);

        param = new EffectParam();
        param.key = VIBRANCE;
        param.cmd = GPU_CMD;
        param.value = String.valueOf(mVibrance);
        descriptor.paramMap.put(param.key, param);

        param = new EffectParam();
        param.key = SATURATION;
        param.cmd = GPU_CMD;
        param.value = String.valueOf(mSaturation);
        descriptor.paramMap.put(param.key, param);

        return descriptor;
    }

    @Override
    public EffectDescriptor buildRenderEft() {
        return buildEft();
    }

    /**
     * Keys are matched with exact, case-sensitive equals. A null or unrecognized key changes
     * nothing, and the value is stored without clamping.
     */
    @Override
    public void setParamValue(String key, float value) {
        if (TEMPERATURE.equals(key)) {
            mTemperature = value;
        } else if (HUE.equals(key)) {
            mHue = value;
        } else if (EXPOSURE.equals(key)) {
            mExposure = value;
        } else if (CONTRAST.equals(key)) {
            mContrast = value;
        } else if (VIBRANCE.equals(key)) {
            mVibrance = value;
        } else if (SATURATION.equals(key)) {
            mSaturation = value;
        }
    }

    /**
     * Copies all six values through the public setters, and the source instance is only read.
     */
    public void copyValue(PGAdvanceEffect effect) {
        this.setTemperature(effect.getTemperature());
        this.setHue(effect.getHue());
        this.setExposure(effect.getExposure());
        this.setContrast(effect.getContrast());
        this.setVibrance(effect.getVibrance());
        this.setSaturation(effect.getSaturation());
    }

    /**
     * Values are written as JSON numbers, not as the strings buildEft produces. The org.json put
     * rejects NaN and infinite values with JSONException, which is printed here and leaves the
     * remaining fields out of the returned string.
     */
    @Override
    public String buildParamJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(TEMPERATURE, this.getTemperature());
            object.put(HUE, this.getHue());
            object.put(EXPOSURE, this.getExposure());
            object.put(CONTRAST, this.getContrast());
            object.put(VIBRANCE, this.getVibrance());
            object.put(SATURATION, this.getSaturation());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Reads fields in the same order that buildParamJson writes them. getDouble throws on a
     * missing or non-numeric field, so parsing stops there: fields read before it keep their new
     * values and later ones keep their old. Example: {"Temperature":10,"Hue":5} sets those two and
     * leaves exposure through saturation unchanged.
     */
    @Override
    public void parseParamJson(String paramJson) {
        try {
            // A malformed string throws here, before any field is touched.
            JSONObject object = new JSONObject(paramJson);
            // getDouble also accepts numeric strings, so "12.5" parses the same as 12.5. The cast
            // to float may lose precision.
            float temperature = (float) object.getDouble(TEMPERATURE);
            this.setTemperature(temperature);
            float hue = (float) object.getDouble(HUE);
            this.setHue(hue);
            float exposure = (float) object.getDouble(EXPOSURE);
            this.setExposure(exposure);
            float contrast = (float) object.getDouble(CONTRAST);
            this.setContrast(contrast);
            float vibrance = (float) object.getDouble(VIBRANCE);
            this.setVibrance(vibrance);
            float saturation = (float) object.getDouble(SATURATION);
            this.setSaturation(saturation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
