/*
 * Fetches a descriptor from the EffectManager singleton for the current effect key. It then writes
 * the stored opacity and texture angle into that descriptor's parameters and returns it. Both
 * build methods follow the same steps. The two ints round-trip through JSON under the same names
 * the descriptor uses for its parameters.
 */
package us.renbenix.edit.sdk.core.effect;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.edit.sdk.core.effect2.EffectManager;
import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;

/**
 * Lighting overlay whose base descriptor comes from EffectManager under the key given with
 * setEffectKey. Only opacity and texture angle are overridden.
 */
public class PGLightingEffect extends PGAbsEffect {
    /**
     * With these defaults, an effect never set writes "100" and "0".
     */
    private int mOpacity = 100;//透明度
    private int mAngle = 0;//贴图角度

    @Override
    public EffectDescriptor buildMakeEft() {
        // The descriptor from getEffect is used without a null check, so mEffectKey must name an
        // effect the manager knows.
        EffectDescriptor effectDescriptor = EffectManager.getInstance().getEffect(mEffectKey);
        // If the descriptor has no Opacity parameter, it is returned without that value; the same
        // applies to textureAngle.
        EffectParam effectParam = effectDescriptor.paramMap.get("Opacity");
        if (effectParam != null) {
            // The parameter object inside the manager's descriptor is edited directly; this method
            // makes no copy.
            effectParam.value = String.valueOf(mOpacity);
        }

        EffectParam textureAngle = effectDescriptor.paramMap.get("textureAngle");
        if (textureAngle != null) {
            textureAngle.value = String.valueOf(mAngle);
        }
        return effectDescriptor;
    }

    @Override
    public String buildParamJson() {
        // These key names match the descriptor's parameter names, so parseParamJson reads back
        // what this writes.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Opacity", getOpacity());
            jsonObject.put("textureAngle", getAngle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public EffectDescriptor buildRenderEft() {
        // Follows the same steps as buildMakeEft; the two methods must be changed together.
        EffectDescriptor effectDescriptor = EffectManager.getInstance().getEffect(mEffectKey);
        EffectParam effectParam = effectDescriptor.paramMap.get("Opacity");
        if (effectParam != null) {
            effectParam.value = String.valueOf(mOpacity);
        }

        EffectParam textureAngle = effectDescriptor.paramMap.get("textureAngle");
        if (textureAngle != null) {
            textureAngle.value = String.valueOf(mAngle);
        }
        return effectDescriptor;
    }

    public int getAngle() {
        return mAngle;
    }

    public int getOpacity() {
        return mOpacity;
    }

    @Override
    public void parseParamJson(String json) {
        // Opacity is read from Opacity before the angle. If that key is missing or not an
        // int, parsing stops and neither field changes.
        try {
            JSONObject jsonObject = new JSONObject(json);
            setOpacity(jsonObject.getInt("Opacity"));
            // If only textureAngle is missing, opacity has already been updated by the time the
            // exception stops parsing.
            setAngle(jsonObject.getInt("textureAngle"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setAngle(int angle) {
        this.mAngle = angle;
    }

    public void setOpacity(int opacity) {
        this.mOpacity = opacity;
    }
}
