package us.renbenix.image.effect;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The effect chain as JSON (EffectChain.toJson): the effects in render order under "effectList",
 * which EffectChain.parseConfig reads back.
 */
public class EffectList {
    @SerializedName("effectList")
    public List<EffectConfig> effects = new ArrayList<>();
}
