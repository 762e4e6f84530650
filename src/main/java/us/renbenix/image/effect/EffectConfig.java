package us.renbenix.image.effect;

/**
 * One effect of an EffectList: its type (an EffectChain.EffectType name), the filter key, its
 * display names and its parameters.
 */
public class EffectConfig {
    public String type;
    public String key;
    public String name;
    public ParamItems param;
}
