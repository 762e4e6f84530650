/*
 * Defines the fixed set of editor tool groups. Each group pairs a display label with three
 * resource names (title, icon, tip) and the EffectItem entries it offers. The order in each
 * group's array, not EffectItem's declaration order, sets the order of its items. findByTitleRes
 * maps a title resource name back to its group.
 */
package us.renbenix.edit.sdk.base.effect;

public enum EffectCategory {
    effectClass(
            "Filter",
            "pg_sdk_edit_effect_class",
            "pg_sdk_edit_effect_class",
            "pg_sdk_edit_effect_class",
            new EffectItem[] {
                    EffectItem.effectChild
            }),
    tiltshiftClass(
            "TiltShift",
            "pg_sdk_edit_tiltshift_class",
            "pg_sdk_edit_tiltshift_class",
            "pg_sdk_edit_tiltshift_class",
            new EffectItem[] {
                    EffectItem.none,
                    EffectItem.round,
                    EffectItem.line
            }),
    /**
     * Crop and rotate are the only groups whose icon and tip names differ from the title name; the
     * others repeat one name three times.
     */
    cropClass(
            "Crop",
            "pg_sdk_edit_crop_class",
            "pg_sdk_edit_tool_crop",
            "pg_sdk_edit_tool_crop",
            new EffectItem[] {
                    EffectItem.cropFree,
                    EffectItem.crop11,
                    EffectItem.crop23,
                    EffectItem.crop34,
                    EffectItem.crop916,
                    EffectItem.crop618
            }),
    rotateClass(
            "Rotate",
            "pg_sdk_edit_rotate_class",
            "pg_sdk_edit_tool_rotate",
            "pg_sdk_edit_tool_rotate",
            new EffectItem[]{
                    EffectItem.rotateLeft,
                    EffectItem.rotateRight,
                    EffectItem.rotateX,
                    EffectItem.rotateY
            }),
    /**
     * Lighting passes null items, so getItems returns null for it rather than an empty array, and
     * callers must check before iterating.
     */
    lightingClass(
            "Lighting",
            "pg_sdk_edit_lighting_class",
            "pg_sdk_edit_lighting_class",
            "pg_sdk_edit_lighting_class",
            null),
    lightzoneClass(
            "Advance",
            "pg_sdk_edit_lightzone_class",
            "pg_sdk_edit_lightzone_class",
            "pg_sdk_edit_lightzone_class",
            new EffectItem[] {
                    EffectItem.enhance,
                    EffectItem.sharpen,
                    EffectItem.temperature,
                    EffectItem.exposure,
                    EffectItem.contrast,
                    EffectItem.saturation,
                    EffectItem.highlight,
                    EffectItem.shadow,
                    EffectItem.vignetteStrong
            });

    private String label;
    private String titleRes;
    private String iconRes;
    private String tipRes;
    private EffectItem[] items;

    EffectCategory(String label, String titleRes,String iconRes,String tipRes, EffectItem[] items) {
        this.label=label;
        this.titleRes=titleRes;
        this.iconRes=iconRes;
        this.tipRes=tipRes;
        this.items=items;
    }

    /**
     * Linear scan returning the first group whose title name equals titleRes, or null when none
     * matches or titleRes is null; a null array throws. Example: "pg_sdk_edit_crop_class" with
     * values() returns cropClass.
     */
    public static EffectCategory findByTitleRes(String titleRes, EffectCategory[] effectCategories) {
        for (EffectCategory effectCategory : effectCategories) {
            if (effectCategory.getTitleRes().equals(titleRes)) {
                return effectCategory;
            }
        }
        return null;
    }

    public String getLabel() {
        return label;
    }

    public String getTitleRes() {
        return titleRes;
    }

    public String getIconRes() {
        return iconRes;
    }

    public String getTipRes() {
        return tipRes;
    }

    public EffectItem[] getItems() {
        return items;
    }
}
