package us.renbenix.edit.sdk.core.effect;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.edit.sdk.core.effect2.EffectManager;
import us.renbenix.edit.sdk.core.model.EffectDescriptor;
import us.renbenix.edit.sdk.core.model.EffectParam;

/**
 * An installed filter, looked up in the effect database by its key, at an opacity of 0..100.
 */
public class PGFilterEffect extends PGAbsEffect {
    private static final String OPACITY = "Opacity";
    private int mOpacity = 100;

    public void setOpacity(int opacity) {
        mOpacity = opacity;
    }

    public int getOpacity() {
        return mOpacity;
    }

    /**
     * The installed descriptor with the opacity set on its Opacity parameter, when it has one;
     * null for a key that is not installed.
     */
    @Override
    public EffectDescriptor buildMakeEft() {
        EffectDescriptor desc = EffectManager.getInstance().getEffect(mEffectKey);
        if (desc != null) {
            EffectParam opacity = desc.paramMap.get(OPACITY);
            if (opacity != null) {
                opacity.value = String.valueOf(mOpacity);
            }
        }
        return desc;
    }

    @Override
    public EffectDescriptor buildRenderEft() {
        return buildMakeEft();
    }

    @Override
    public String buildParamJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("EffectOpacity", mOpacity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public void parseParamJson(String json) {
        try {
            mOpacity = new JSONObject(json).getInt("EffectOpacity");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
