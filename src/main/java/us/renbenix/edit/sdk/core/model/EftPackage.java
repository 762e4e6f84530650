package us.renbenix.edit.sdk.core.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An effect package as listed in an Index.json "packs" array, with its effects in "items".
 */
public class EftPackage {
    /**
     * The package types; stored by name in the type column.
     */
    public enum Category {
        Filter, Frame, Advance, Lighting
    }

    public String key;
    public String type;
    public String pkgGroupKey;
    public String guid;
    public int version = Integer.MAX_VALUE;
    public List<EffectDescriptor> items = new ArrayList<EffectDescriptor>();
    public PGEftPkgDispInfo displayInfo;

    /**
     * Reads one pack. Its effects take the pack key as package key, and the display information and
     * parameters of each effect take the effect key.
     */
    public static EftPackage fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        EftPackage pkg = new EftPackage();
        pkg.key = o.getString("key");
        pkg.type = o.getString("type");
        pkg.pkgGroupKey = o.optString("pkgGroupKey", pkg.type);
        pkg.guid = o.optString("guid", pkg.key);
        pkg.version = o.optInt("version", 0);
        pkg.displayInfo = new PGEftPkgDispInfo();
        pkg.displayInfo.eft_pkg_key = pkg.key;
        JSONObject disp = o.optJSONObject("displayInfo");
        if (disp != null) {
            PGEftPkgDispInfo.readDisplay(disp, pkg.displayInfo, null, null);
        }
        JSONArray items = o.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            pkg.items.add(readEffect(items.getJSONObject(i), pkg.key));
        }
        return pkg;
    }

    private static EffectDescriptor readEffect(JSONObject o, String packageKey) throws JSONException {
        EffectDescriptor eft = new EffectDescriptor();
        eft.key = o.getString("key");
        eft.packageKey = packageKey;
        eft.gpuCmd = o.getString("gpuCmd");
        eft.preCmd = o.optString("preCmd", eft.gpuCmd);
        eft.cpuCmd = o.optString("cpuCmd", null);
        eft.livePreview = o.optInt("livePreview", 0);
        eft.timeLevel = o.optInt("timeLevel", 0);
        eft.displayInfo = new PGEftDispInfo();
        eft.displayInfo.eft_key = eft.key;
        eft.displayInfo.timeLevel = eft.timeLevel;
        JSONObject disp = o.optJSONObject("displayInfo");
        if (disp != null) {
            PGEftPkgDispInfo.readDisplay(disp, null, eft.displayInfo, null);
        }
        JSONArray params = o.optJSONArray("params");
        for (int i = 0; params != null && i < params.length(); i++) {
            JSONObject p = params.getJSONObject(i);
            EffectParam param = new EffectParam();
            param.key = p.getString("key");
            param.eftKey = eft.key;
            param.cmd = p.optString("cmd", eft.gpuCmd);
            param.type = p.optString("type", null);
            param.value = p.optString("value", null);
            param.defaultValue = p.optString("defaultValue", param.value);
            param.min = p.optString("min", null);
            param.max = p.optString("max", null);
            param.step = p.optString("step", null);
            param.noEffectValue = p.optString("noEffectValue", null);
            JSONObject pd = p.optJSONObject("displayInfo");
            if (pd != null) {
                param.displayInfo = new AdvanceEffectInfo();
                param.displayInfo.eftKey = eft.key;
                param.displayInfo.paramKey = param.key;
                PGEftPkgDispInfo.readDisplay(pd, null, null, param.displayInfo);
            }
            eft.paramMap.put(param.key, param);
        }
        JSONObject texture = o.optJSONObject("texture");
        if (texture != null) {
            eft.texture = TextureConfig.parse(texture.toString());
            if (eft.texture != null) {
                eft.texture.dirPath = eft.key;
            }
        }
        return eft;
    }
}
