package us.renbenix.edit.sdk.core.model;

/**
 * One adjustable parameter of an effect, sent to the renderer as cmd with "key=value".
 */
public class EffectParam {
    public String key;
    public String cmd;
    public String value;
    public String eftKey;
    public String defaultValue;
    public String min;
    public String max;
    public String step;
    public String noEffectValue;
    public String type;
    public AdvanceEffectInfo displayInfo;
}
