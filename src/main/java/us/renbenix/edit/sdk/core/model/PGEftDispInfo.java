package us.renbenix.edit.sdk.core.model;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Display information of one effect: icon, colour, the name per locale and its time level.
 */
public class PGEftDispInfo {
    /**
     * Set by PGEditCoreAPI.checkEnableHighPerformance from the GPU vendor and renderer.
     */
    public static boolean enableHighPerformance;

    public String eft_key;
    public int eft_disp_id;
    public String icon;
    public String color;
    public int timeLevel;
    public Map<String, EftLanguageInfo> language = new HashMap<String, EftLanguageInfo>();

    public String getName(String locale) {
        return PGEftPkgDispInfo.nameIn(language, locale);
    }

    public int getColor() {
        return PGEftPkgDispInfo.parseColor(color);
    }

    public String getIconFileUrl(Context context) {
        return PGEftPkgDispInfo.iconUrl(context, icon);
    }
}
