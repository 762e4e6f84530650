package us.renbenix.image.effect;

/**
 * One parameter of an effect: its key, the engine effect it belongs to, its value and its range.
 */
public class ParamItem {
    public String type;
    public String key;
    public String effectKey;
    public float value;
    public float defaultValue;
    public float minValue;
    public float maxValue;
    public float stepValue;
    public float noEffectValue;
}
