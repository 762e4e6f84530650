package us.renbenix.edit.sdk.core.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One texture image of an effect: the file name, its folder (label) and the renderer slot (index).
 */
public class EftTexture {
    public String name;
    public String label;
    public int index = Integer.MAX_VALUE;
    public int type = Integer.MAX_VALUE;

    public static EftTexture fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        EftTexture texture = new EftTexture();
        texture.name = o.getString("name");
        texture.index = o.optInt("index", 1);
        texture.type = o.optInt("type", 0);
        return texture;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EftTexture t = (EftTexture) o;
        return index == t.index && type == t.type
                && (name != null ? name.equals(t.name) : t.name == null)
                && (label != null ? label.equals(t.label) : t.label == null);
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        return 31 * (31 * result + index) + type;
    }
}
