/*
 * Builds a texture configuration from JSON and derives a file path from it. parse reads
 * textureDir, rule and the items array, and turns each item into an EftTexture whose label is set
 * to textureDir. getPath then joins the first item's label and name. equals and hashCode both use
 * dirPath, textureDir, items and rule, and both leave type out.
 */
package us.renbenix.edit.sdk.core.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextureConfig {

    public String textureDir = "";

    public List<EftTexture> items = new ArrayList<>();

    /**
     * Stays Integer.MAX_VALUE unless parse copies a rule from the JSON.
     */
    public int rule = Integer.MAX_VALUE;

    public String dirPath;

    public int type;



    private static final String TAG = TextureConfig.class.getSimpleName();

    /**
     * Returns null when the JSON has no textureDir key; when that key is present, rule and items
     * are required, and a missing one throws JSONException.
     */
    public static TextureConfig parse(String json) throws JSONException {
        TextureConfig result = null;
        JSONObject o = new JSONObject(json);
        if (o.has("textureDir")) {
            result = new TextureConfig();
            result.textureDir = o.getString("textureDir");
            result.rule = o.getInt("rule");
            JSONArray array = o.getJSONArray("items");

            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                EftTexture depthTexture = EftTexture.fromJson(item.toString());
                depthTexture.label = result.textureDir;
                result.items.add(depthTexture);
            }
        }

        return result;
    }

    public String getPath() {
        // Needs at least one item; with textureDir "tex", name "a.png" and "/" as separator, the
        // result is "tex/a.png".
        String path = items.get(0).label + File.separator + items.get(0).name;

        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        TextureConfig config = (TextureConfig) o;

        if (rule != config.rule) {
            return false;
        }
        if (!textureDir.equals(config.textureDir)) {
            return false;
        }
        if (dirPath != null ? !dirPath.equals(config.dirPath) : config.dirPath != null) {
            return false;
        }
        if (!items.equals(config.items)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = dirPath != null ? dirPath.hashCode() : 0;
        result = 31 * result + ((textureDir != null) ? textureDir.hashCode() : 0);
        result = 31 * result + items.hashCode();
        result = 31 * result + rule;

        return result;
    }
}
