package us.renbenix.edit.sdk.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Display information of an adjustable effect parameter.
 */
public class AdvanceEffectInfo {
    public String eftKey;
    public String paramKey;
    public String icon;
    public String color;
    public Map<String, EftLanguageInfo> language = new HashMap<String, EftLanguageInfo>();
}
