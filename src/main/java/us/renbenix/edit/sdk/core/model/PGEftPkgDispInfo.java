package us.renbenix.edit.sdk.core.model;

import android.content.Context;
import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import us.renbenix.edit.sdk.core.effect2.EffectPaths;

/**
 * Display information of an effect package: icon, colour and the name per locale.
 */
public class PGEftPkgDispInfo {
    public String eft_pkg_key;
    public String icon;
    public String color;
    public Map<String, EftLanguageInfo> language = new HashMap<String, EftLanguageInfo>();

    /**
     * The name for the locale ("en_US" or "en-US"), else the first name held.
     */
    public String getName(String locale) {
        return nameIn(language, locale);
    }

    public int getColor() {
        return parseColor(color);
    }

    /**
     * The icon file under the installed effect folder, as a file URL.
     */
    public String getIconFileUrl(Context context) {
        return iconUrl(context, icon);
    }

    static String nameIn(Map<String, EftLanguageInfo> language, String locale) {
        if (language == null || language.isEmpty()) {
            return "";
        }
        if (locale != null) {
            for (EftLanguageInfo info : language.values()) {
                if (info.locale != null && info.locale.replace("-", "_").equalsIgnoreCase(locale.replace("-", "_"))) {
                    return info.name;
                }
            }
        }
        return language.values().iterator().next().name;
    }

    static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.GRAY;
        }
    }

    static String iconUrl(Context context, String icon) {
        if (icon == null) {
            return null;
        }
        return "file://" + EffectPaths.getEffectDir(context) + icon;
    }

    static void readDisplay(JSONObject o, PGEftPkgDispInfo pkg, PGEftDispInfo eft, AdvanceEffectInfo adv) {
        Map<String, EftLanguageInfo> map = new HashMap<String, EftLanguageInfo>();
        JSONArray langs = o.optJSONArray("language");
        for (int i = 0; langs != null && i < langs.length(); i++) {
            EftLanguageInfo info = EftLanguageInfo.fromJson(langs.optJSONObject(i));
            map.put(info.locale, info);
        }
        String icon = o.optString("icon", null);
        String color = o.optString("color", null);
        if (pkg != null) {
            pkg.icon = icon;
            pkg.color = color;
            pkg.language = map;
        } else if (eft != null) {
            eft.icon = icon;
            eft.color = color;
            eft.language = map;
        } else {
            adv.icon = icon;
            adv.color = color;
            adv.language = map;
        }
    }
}
