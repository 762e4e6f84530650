/*
 * Holds texture definitions, each with a key, title and icon names, a shader name and an optional
 * extra string; skinSoft is the only one, and its extra is null.
 */
package us.renbenix.edit.sdk.base.effect;

public enum TextureItem {
    skinSoft(
            "skinSoft",
            "pg_sdk_edit_texture_item1",
            "pg_sdk_edit_crop",
            "C360_Skin_Soft",
            null);
    private String key;
    private String titleRes;
    private String iconRes;
    private String shaderName;
    private String extra;

    TextureItem(String key, String titleRes, String iconRes, String shaderName, String extra) {
        this.key=key;
        this.titleRes=titleRes;
        this.iconRes=iconRes;
        this.shaderName=shaderName;
        this.extra=extra;
    }

    /**
     * Returns the first item whose key equals the argument, or null if none matches; for example
     * "skinSoft" with values() gives skinSoft.
     */
    public static TextureItem findByKey(String key, TextureItem[] textureItems) {
        for (TextureItem textureItem : textureItems) {
            if (textureItem.getKey().equals(key)) {
                return textureItem;
            }
        }
        return null;
    }

    public String getKey() {
        return key;
    }

    public String getTitleRes() {
        return titleRes;
    }

    public String getIconRes() {
        return iconRes;
    }

    public String getShaderName() {
        return shaderName;
    }

    public String getExtra() {
        return extra;
    }
}
