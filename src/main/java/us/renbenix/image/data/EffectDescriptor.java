/*
 * Holds the display title, icon file path, JSON effect spec and package key of one selectable
 * effect, and is Serializable. Equality and hashing use only the JSON text, so two descriptors
 * with different titles, icons or package keys still match when their JSON strings are identical.
 */
package us.renbenix.image.data;

import android.text.TextUtils;

import java.io.Serializable;

public class EffectDescriptor implements Serializable {
    public String title;
    public String icon;
    public String json;
    public String pkgKey;

    public EffectDescriptor(String icon, String title, String json,String pkgKey) {
        this.icon = icon;
        this.title = title;
        this.json = json;
	    this.pkgKey = pkgKey;
    }

    public String getIconUri() {
        return "file://" + icon;
    }

    /**
     * A descriptor whose json is null or empty never equals anything, not even itself, because the
     * emptiness check comes before the comparison.
     */
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && obj.getClass() == getClass()) {//must compare to descriptor
            EffectDescriptor item = (EffectDescriptor) obj;
            if (!TextUtils.isEmpty(json) && json.equals(item.json)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Consistent with equals, since both rely only on json.
     */
    public int hashCode() {
        return json == null ? 0 : json.hashCode();
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder
                .append("title=").append(title)
                .append("icon=").append(icon)
                .append("json=").append(json)
	            .append("pkgKey=").append(pkgKey);
        return builder.toString();
    }
}
