/*
 * Holds a generic data payload, a tag and string parameters. The parameter map is created by the
 * first putParam, so until then getParams returns null and getParam throws NullPointerException.
 */
package us.renbenix.edit.sdk.core.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Config
 */
public class Config<T> {

    public static final String OUTPUT_QUALITY_KEY = "out_put_quality";
    private String tag;
    private T data;
    private Map<String, String> params;

    public T getData() {
        return data;
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public void setData(T data) {
        this.data = data;
    }

    public void putParam(String key, String value) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
