/*
 * Builds the watermark effect's descriptors. For making, it takes the descriptor registered under
 * "WaterMark" in EffectManager, picks the normal or high-precision draw command and replaces its
 * parameters with the stored position, scale and a fixed blend. For rendering, it builds a fresh
 * descriptor that carries the watermark JSON and pixel size in its command fields.
 */
package us.renbenix.edit.sdk.core.effect;

import android.graphics.PointF;

import org.json.JSONObject;

import us.renbenix.edit.sdk.core.effect2.EffectManager;
import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;

public class PGSelfieWatermarkEffect extends PGAbsEffect {
    private int width;
    private int height;
    private int mMaxLength;
    private PointF mPosition;
    private float mScale;
    private String waterMarkJson;

    public PGSelfieWatermarkEffect() {
        mEffectKey = "WaterMark";
    }

    @Override
    public String buildParamJson() {
        JSONObject json = new JSONObject();
        return json.toString();
    }

    @Override
    public void parseParamJson(String jsonString) {
    }

    @Override
    public EffectDescriptor buildMakeEft() {

        EffectDescriptor descriptor = EffectManager.getInstance().getEffect(mEffectKey);
        String cmd = "DrawObject";
        // A precision of 2 rewrites both commands to the high-precision draw; otherwise the
        // fetched commands stay as they are and only the parameters name "DrawObject".
        if (getPrecision() == 2) {
            cmd = "DrawObjectHighPrecision";
            descriptor.gpuCmd = cmd;
            descriptor.preCmd = cmd;
        }
        // Clearing first leaves only the two parameters below. mPosition must be set beforehand or
        // this throws NullPointerException; position (0.5, 0.8) with scale 1.2 gives
        // "0.5,0.8,1.2".
        descriptor.paramMap.clear();
        EffectParam param = new EffectParam();
        param.key = "objectPosition";
        param.cmd = cmd;
        param.value = mPosition.x + "," + mPosition.y + "," + mScale;
        descriptor.paramMap.put(param.key, param);

        param = new EffectParam();
        param.key = "objectBlendParam";
        param.cmd = cmd;
        param.value = "1,1";
        descriptor.paramMap.put(param.key, param);

        return descriptor;
    }

    @Override
    public EffectDescriptor buildRenderEft() {
        EffectDescriptor descriptor = new EffectDescriptor();
        descriptor.packageKey = mEffectKey;
        // The command fields are reused here: cpuCmd carries the JSON, gpuCmd the width and preCmd
        // the height, each as a decimal string.
        descriptor.cpuCmd = waterMarkJson;
        descriptor.gpuCmd = Integer.toString(width);
        descriptor.preCmd = Integer.toString(height);
        return descriptor;
    }

    public int getMaxLength() {
        return mMaxLength;
    }

    public PointF getPosition() {
        return mPosition;
    }

    public float getScale() {
        return mScale;
    }

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
    }

    public void setPosition(PointF mPosition) {
        this.mPosition = mPosition;
    }

    public void setScale(float mScale) {
        this.mScale = mScale;
    }
}
