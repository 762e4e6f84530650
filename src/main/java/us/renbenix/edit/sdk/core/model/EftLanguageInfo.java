package us.renbenix.edit.sdk.core.model;

import org.json.JSONObject;

/**
 * Name and description of an effect, package or parameter in one locale.
 */
public class EftLanguageInfo {
    public String name;
    public String description;
    public String locale;

    static EftLanguageInfo fromJson(JSONObject o) {
        EftLanguageInfo info = new EftLanguageInfo();
        info.locale = o.optString("locale", null);
        info.name = o.optString("name", null);
        info.description = o.optString("description", null);
        return info;
    }
}
