package us.renbenix.edit.sdk.base.bean;

/**
 * One parameter of an effect command, sent to the renderer as "key=value".
 */
public class ParamsBean {
    private String effectKey;
    private String key;
    private String value;

    public String getEffectKey() {
        return effectKey;
    }

    public void setEffectKey(String effectKey) {
        this.effectKey = effectKey;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getParams() {
        return key + "=" + value;
    }
}
