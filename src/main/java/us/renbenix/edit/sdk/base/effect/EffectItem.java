/*
 * Lists every editable effect as a constant. Each holds a lookup key, title and icon names, an
 * optional range string and a script string naming the effects to run and which parameters are
 * adjustable. EffectCategory groups these constants for its menus, and findByKey maps a stored key
 * back to a constant. The strings are kept verbatim, so their separators (',', ';', '|', '&') and
 * field order must be preserved exactly when editing. Several constants share one script body and
 * differ only in the parameter name that follows it.
 */
package us.renbenix.edit.sdk.base.effect;

public enum EffectItem {
    /**
     * The script chains three effects with '|'. After the first comma it lists the adjustable
     * names, and after the second the owning effect of each, in parallel: Shadow and Highlight to
     * HDR_Light_L, Level to Enhance_AutoLevel. The range has five comma fields. Items whose
     * scripts share a base also share the fifth field, e.g. 3 for every LightZ_Base item and 4 for
     * both LightZ_HSL sliders.
     */
    enhance(
            "enhance",
            "pg_sdk_edit_lightzone_enhance",
            "pg_sdk_edit_lightzone_enhance",
            null,
            "-1,1,0,0.01,1",
            "Enhance_AutoLevel;Level=0" +
                    "|Effect=RGB2HSV|Effect=HDR_Light_L;Shadow=0;Highlight=0" +
                    "|Effect=HSV2RGB" +
                    ",Shadow;Highlight;Level" +
                    ",HDR_Light_L;HDR_Light_L" +
                    ";Enhance_AutoLevel"),
    /**
     * Same layout with a single parameter, sharpness, owned by FastSharpen_AutoFit and starting at
     * 0.
     */
    sharpen(
            "sharpen",
            "pg_sdk_edit_lightzone_sharpen",
            "pg_sdk_edit_lightzone_sharpen",
            null,
            "0,1,0,0.01,2",
            "FastSharpen_AutoFit;sharpness=0" +
                    ",sharpness" +
                    ",FastSharpen_AutoFit"),
    /**
     * Temperature, exposure, contrast, saturation, hue and vibrance all use the identical
     * LightZ_Base body with six zeroed parameters; only the name after the comma picks the one
     * this item adjusts. Changing a default in that body means changing all six copies.
     */
    temperature(
            "temperature",
            "pg_sdk_edit_lightzone_temperature",
            "pg_sdk_edit_lightzone_temperature",
            null,
            "-100,100,0,1,3",
            "LightZ_Base" +
                    ";Temperature=0" +
                    ";Hue=0" +
                    ";Exposure=0" +
                    ";Contrast=0" +
                    ";Vibrance=0" +
                    ";Saturation=0" +
                    ",Temperature" +
                    ",LightZ_Base"),
    /**
     * Its range string differs from the other LightZ_Base items, -5,5,0,0.05,3 against
     * -100,100,0,1,3, while the script body is the same.
     */
    exposure(
            "exposure",
            "pg_sdk_edit_lightzone_exposure",
            "pg_sdk_edit_lightzone_exposure",
            null,
            "-5,5,0,0.05,3",
            "LightZ_Base" +
                    ";Temperature=0" +
                    ";Hue=0" +
                    ";Exposure=0" +
                    ";Contrast=0" +
                    ";Vibrance=0" +
                    ";Saturation=0" +
                    ",Exposure" +
                    ",LightZ_Base"),
    contrast(
            "contrast",
            "pg_sdk_edit_lightzone_contrast",
            "pg_sdk_edit_lightzone_contrast",
            null,
            "-100,100,0,1,3",
            "LightZ_Base" +
                    ";Temperature=0" +
                    ";Hue=0" +
                    ";Exposure=0" +
                    ";Contrast=0" +
                    ";Vibrance=0" +
                    ";Saturation=0" +
                    ",Contrast" +
                    ",LightZ_Base"),
    saturation(
            "saturation",
            "pg_sdk_edit_lightzone_saturation",
            "pg_sdk_edit_lightzone_saturation",
            null,
            "-100,100,0,1,3",
            "LightZ_Base" +
                    ";Temperature=0" +
                    ";Hue=0" +
                    ";Exposure=0" +
                    ";Contrast=0" +
                    ";Vibrance=0" +
                    ";Saturation=0" +
                    ",Saturation" +
                    ",LightZ_Base"),
    /**
     * Highlight and shadow share this LightZ_HSL body with both parameters zeroed and pick their
     * own by the trailing name.
     */
    highlight(
            "highlight",
            "pg_sdk_edit_lightzone_highlight",
            "pg_sdk_edit_lightzone_highlight",
            null,
            "-100,100,0,1,4",
            "LightZ_HSL" +
                    ";Highlight=0" +
                    ";Shadow=0" +
                    ",Highlight" +
                    ",LightZ_HSL"),
    shadow(
            "shadow",
            "pg_sdk_edit_lightzone_shadow",
            "pg_sdk_edit_lightzone_shadow",
            null,
            "-100,100,0,1,4",
            "LightZ_HSL" +
                    ";Highlight=0" +
                    ";Shadow=0" +
                    ",Shadow" +
                    ",LightZ_HSL"),
    /**
     * vignetteStrong and centerStrong share a LightZ_Vignette body in which vignetteRange is fixed
     * at 0.9 and not named as adjustable.
     */
    vignetteStrong(
            "vignetteStrong",
            "pg_sdk_edit_lightzone_vignette_strong",
            "pg_sdk_edit_lightzone_vignette_strong",
            null,
            "0,1,0,0.01,5",
            "LightZ_Vignette" +
                    ";vignetteRange=0.9" +
                    ";vignetteStrong=0" +
                    ";centerStrong=0" +
                    ",vignetteStrong" +
                    ",LightZ_Vignette"),
    hue(
            "hue",
            "pg_sdk_edit_lightzone_hue",
            "pg_sdk_edit_lightzone_hue",
            null,
            "-100,100,0,1,3",
            "LightZ_Base" +
                    ";Temperature=0" +
                    ";Hue=0" +
                    ";Exposure=0" +
                    ";Contrast=0" +
                    ";Vibrance=0" +
                    ";Saturation=0" +
                    ",Hue" +
                    ",LightZ_Base"
    ),
    vibrance(
            "vibrance",
            "pg_sdk_edit_lightzone_vibrance",
            "pg_sdk_edit_lightzone_vibrance",
            null,
            "-100,100,0,1,3",
            "LightZ_Base" +
                    ";Temperature=0" +
                    ";Hue=0" +
                    ";Exposure=0" +
                    ";Contrast=0" +
                    ";Vibrance=0" +
                    ";Saturation=0" +
                    ",Vibrance" +
                    ",LightZ_Base"
    ),

    centerStrong(
            "centerStrong",
            "pg_sdk_edit_lightzone_center_strong",
            "pg_sdk_edit_lightzone_center_strong",
            null,
            "0,1,0,0.01,5",
            "LightZ_Vignette" +
                    ";vignetteRange=0.9" +
                    ";vignetteStrong=0" +
                    ";centerStrong=0" +
                    ",centerStrong" +
                    ",LightZ_Vignette"
    ),
    /**
     * Uses Portrait_Skin_Full with a Curve0 value wrapped in <A> tags; only Strong is named as
     * adjustable, so whiteLevel and the curve stay as written. Its fifth range field, 0, is not
     * shared with any other item.
     */
    skin(
            "skin",
            "pg_sdk_edit_lightzone_skin",
            "pg_sdk_edit_lightzone_skin",
            null,
            "0,1,0,0.01,0",
            "Portrait_Skin_Full" +
                    ";Curve0=<A>127=150</A>" +
                    ";Strong=0" +
                    ";whiteLevel=0" +
                    ",Strong" +
                    ",Portrait_Skin_Full"
    ),
    /**
     * For the eight HSL colour items the title slot holds a hex colour string and the icon slot
     * holds the resource name. Both strings use '&' to split sections. The range has three groups
     * of four numbers, matching the three zeros in each Hue_ entry. The script ends with the
     * item's own Hue_ entry name and then the base effect, and the eight scripts differ only in
     * that entry name.
     */
    red(
            "red",
            "#d24444",
            "pg_sdk_edit_hsl_red",
            null,
            "-100,100,0,1&-100,100,0,1&-100,100,0,1",
            "LightZ_HSL" +
                    ";Hue_Red=0,0,0" +
                    ";Hue_Orange=0,0,0" +
                    ";Hue_Yellow=0,0,0" +
                    ";Hue_Green=0,0,0" +
                    ";Hue_Cyan=0,0,0" +
                    ";Hue_Blue=0,0,0" +
                    ";Hue_Purple=0,0,0" +
                    ";Hue_Magenta=0,0,0" +
                    "&Hue_Red" +
                    "&LightZ_HSL"
    ),
    orange(
            "orange",
            "#e87a43",
            "pg_sdk_edit_hsl_orange",
            null,
            "-100,100,0,1&-100,100,0,1&-100,100,0,1",
            "LightZ_HSL" +
                    ";Hue_Red=0,0,0" +
                    ";Hue_Orange=0,0,0" +
                    ";Hue_Yellow=0,0,0" +
                    ";Hue_Green=0,0,0" +
                    ";Hue_Cyan=0,0,0" +
                    ";Hue_Blue=0,0,0" +
                    ";Hue_Purple=0,0,0" +
                    ";Hue_Magenta=0,0,0" +
                    "&Hue_Orange" +
                    "&LightZ_HSL"
    ),
    yellow(
            "yellow",
            "#cec04e",
            "pg_sdk_edit_hsl_yellow",
            null,
            "-100,100,0,1&-100,100,0,1&-100,100,0,1",
            "LightZ_HSL" +
                    ";Hue_Red=0,0,0" +
                    ";Hue_Orange=0,0,0" +
                    ";Hue_Yellow=0,0,0" +
                    ";Hue_Green=0,0,0" +
                    ";Hue_Cyan=0,0,0" +
                    ";Hue_Blue=0,0,0" +
                    ";Hue_Purple=0,0,0" +
                    ";Hue_Magenta=0,0,0" +
                    "&Hue_Yellow" +
                    "&LightZ_HSL"
    ),
    green(
            "green",
            "#4ea552",
            "pg_sdk_edit_hsl_green",
            null,
            "-100,100,0,1&-100,100,0,1&-100,100,0,1",
            "LightZ_HSL" +
                    ";Hue_Red=0,0,0" +
                    ";Hue_Orange=0,0,0" +
                    ";Hue_Yellow=0,0,0" +
                    ";Hue_Green=0,0,0" +
                    ";Hue_Cyan=0,0,0" +
                    ";Hue_Blue=0,0,0" +
                    ";Hue_Purple=0,0,0" +
                    ";Hue_Magenta=0,0,0" +
                    "&Hue_Green" +
                    "&LightZ_HSL"
    ),
    cyan(
            "cyan",
            "#4fb6ab",
            "pg_sdk_edit_hsl_cyan",
            null,
            "-100,100,0,1&-100,100,0,1&-100,100,0,1",
            "LightZ_HSL" +
                    ";Hue_Red=0,0,0" +
                    ";Hue_Orange=0,0,0" +
                    ";Hue_Yellow=0,0,0" +
                    ";Hue_Green=0,0,0" +
                    ";Hue_Cyan=0,0,0" +
                    ";Hue_Blue=0,0,0" +
                    ";Hue_Purple=0,0,0" +
                    ";Hue_Magenta=0,0,0" +
                    "&Hue_Cyan" +
                    "&LightZ_HSL"
    ),
    blue(
            "blue",
            "#4585c4",
            "pg_sdk_edit_hsl_blue",
            null,
            "-100,100,0,1&-100,100,0,1&-100,100,0,1",
            "LightZ_HSL" +
                    ";Hue_Red=0,0,0" +
                    ";Hue_Orange=0,0,0" +
                    ";Hue_Yellow=0,0,0" +
                    ";Hue_Green=0,0,0" +
                    ";Hue_Cyan=0,0,0" +
                    ";Hue_Blue=0,0,0" +
                    ";Hue_Purple=0,0,0" +
                    ";Hue_Magenta=0,0,0" +
                    "&Hue_Blue" +
                    "&LightZ_HSL"
    ),
    purple(
            "purple",
            "#8b5db6",
            "pg_sdk_edit_hsl_purple",
            null,
            "-100,100,0,1&-100,100,0,1&-100,100,0,1",
            "LightZ_HSL" +
                    ";Hue_Red=0,0,0" +
                    ";Hue_Orange=0,0,0" +
                    ";Hue_Yellow=0,0,0" +
                    ";Hue_Green=0,0,0" +
                    ";Hue_Cyan=0,0,0" +
                    ";Hue_Blue=0,0,0" +
                    ";Hue_Purple=0,0,0" +
                    ";Hue_Magenta=0,0,0" +
                    "&Hue_Purple" +
                    "&LightZ_HSL"
    ),
    magenta(
            "magenta",
            "#bf58ab",
            "pg_sdk_edit_hsl_magenta",
            null,
            "-100,100,0,1&-100,100,0,1&-100,100,0,1",
            "LightZ_HSL" +
                    ";Hue_Red=0,0,0" +
                    ";Hue_Orange=0,0,0" +
                    ";Hue_Yellow=0,0,0" +
                    ";Hue_Green=0,0,0" +
                    ";Hue_Cyan=0,0,0" +
                    ";Hue_Blue=0,0,0" +
                    ";Hue_Purple=0,0,0" +
                    ";Hue_Magenta=0,0,0" +
                    "&Hue_Magenta" +
                    "&LightZ_HSL"
    ),
    /**
     * Crop items carry the script "Normal". For crop23, crop34, crop916 and crop618 the range slot
     * holds a pair of comma-separated resource names rather than numbers, so code reading
     * getParamRange cannot assume a numeric format; cropFree and crop11 leave it null.
     */
    cropFree(
            "cropFree",
            "pg_sdk_edit_crop_crop_free",
            "pg_sdk_edit_crop_cropFree",
            null,
            null,
            "Normal"),
    crop11(
            "crop11",
            "pg_sdk_edit_crop_crop11",
            "pg_sdk_edit_crop_crop11",
            null,
            null,
            "Normal"),
    crop23(
            "crop23",
            "pg_sdk_edit_crop_crop23",
            "pg_sdk_edit_crop_crop23",
            null,
            "pg_sdk_edit_crop_crop32_selected,pg_sdk_edit_crop_crop32",
            "Normal"),
    crop34(
            "crop34",
            "pg_sdk_edit_crop_crop34",
            "pg_sdk_edit_crop_crop34",
            null,
            "pg_sdk_edit_crop_crop43_selected,pg_sdk_edit_crop_crop43",
            "Normal"),
    crop916(
            "crop916",
            "pg_sdk_edit_crop_crop916",
            "pg_sdk_edit_crop_crop916",
            null,
            "pg_sdk_edit_crop_crop169_selected,pg_sdk_edit_crop_crop169",
            "Normal"),
    /**
     * Its icon name carries a _vertical suffix while both names in its range slot carry
     * _horizontal.
     */
    crop618(
            "crop618",
            "pg_sdk_edit_crop_crop618",
            "pg_sdk_edit_crop_crop618_vertical",
            null,
            "pg_sdk_edit_crop_crop618_horizontal_selected,pg_sdk_edit_crop_crop618_horizontal",
            "Normal"),
    /**
     * Rotate items have no icon and no range. rotateY is declared before rotateX, but rotateClass
     * lists X first, and that array sets the menu order.
     */
    rotateLeft(
            "rotateLeft",
            "pg_sdk_edit_rotate_left",
            null,
            null,
            null,
            "Normal"),
    rotateRight(
            "rotateRight",
            "pg_sdk_edit_rotate_right",
            null,
            null,
            null,
            "Normal"),
    rotateY(
            "rotateY",
            "pg_sdk_edit_rotate_y",
            null,
            null,
            null,
            "Normal"),
    rotateX(
            "rotateX",
            "pg_sdk_edit_rotate_x",
            null,
            null,
            null,
            "Normal"),

    /**
     * Unlike the other scripts this one starts with an Effect= prefix and has no comma sections
     * naming adjustable parameters, and its range is null. Its Curve0 value also differs from the
     * skin item's.
     */
    portraitSkin(
            "portraitSkin",
            "pg_sdk_edit_face_portrait_skin",
            "pg_sdk_edit_face_portrait_skin",
            null,
            null,
            "Effect=Portrait_Skin" +
                    ";Curve0=<A>127=160</A>" +
                    ";whiteLevel=0.2" +
                    ";skinColor=0" +
                    ";Strong=0.5" +
                    ";Contrast=0.3"),

    portraitFaceLift(
            "portraitFaceLift",
            "pg_sdk_edit_face_portrait_face_lift",
            "pg_sdk_edit_face_portrait_face_lift",
            null,
            null,
            "Normal"),

    portraitArt(
            "portraitArt",
            "pg_sdk_edit_face_portrait_art",
            "pg_sdk_edit_face_portrait_art",
            null,
            null,
            "Normal"),

    /**
     * The script is null here, so callers of getEffectScript must handle null for this item and
     * for effectChild.
     */
    none(
            "none",
            "pg_sdk_edit_tiltshift_none",
            null,
            null,
            null,
            null),
    /**
     * The four range numbers equal the tiltShiftCircleParam value written twice in the script. The
     * script has five '&' sections: mask effect with its parameter, mask name, blur effect with
     * the same parameter, blur name, then the adjustable parameter name. Changing the default
     * means editing all three copies.
     */
    round(
            "round",
            "pg_sdk_edit_tiltshift_round",
            null,
            null,
            "0.5,0.5,0.025,0.225",
            "TiltShiftCircle_Mask;tiltShiftCircleParam=0.5,0.5,0.025,0.225&" +
            "TiltShiftCircle_Mask&" +
            "TiltShiftCircle_BBlur;tiltShiftCircleParam=0.5,0.5,0.025,0.225&" +
            "TiltShiftCircle_BBlur&" +
            "tiltShiftCircleParam"),
    /**
     * Same five-section layout with two parameters, listed in the last section and split by ';'.
     * Unlike round, its range string has ten numbers and does not repeat the script's defaults.
     */
    line(
            "line",
            "pg_sdk_edit_tiltshift_line",
            null,
            null,
            "300,800,550,0.5,0.5,0,1,0.125,90.8,0.1",
            "TiltShiftLine_Mask;tiltShiftLineParam1=0.5,0.5;tiltShiftLineParam2=0.0,0.001,0.3&" +
            "TiltShiftLine_Mask&" +
            "TiltShiftLine_BBlur;tiltShiftLineParam1=0.5,0.5;tiltShiftLineParam2=0.0,0.001,0.3&" +
            "TiltShiftLine_BBlur&" +
            "tiltShiftLineParam1;tiltShiftLineParam2"),
    /**
     * Only the key is set, so every other getter returns null; it is the sole entry of
     * effectClass.
     */
    effectChild(
            "effectChild",
            null,
            null,
            null,
            null,
            null),

    /**
     * shadowColor, middleColor and highlightColor carry the same script and no range, so the
     * script alone does not tell which of the three an item edits; the key and title do.
     */
    shadowColor(
            "shadowColor",
            "pg_sdk_edit_tint_shadow_color",
            "pg_sdk_edit_tint_shadow_color",
            null,
            null,
            "LightZ_HSL" +
                    ";ShadowColor=0,0,0,1" +
                    ";MiddleColor=0,0,0,1" +
                    ";HighlightColor=0,0,0,0"),

    middleColor(
            "middleColor",
            "pg_sdk_edit_tint_middle_color",
            "pg_sdk_edit_tint_middle_color",
            null,
            null,
            "LightZ_HSL" +
                    ";ShadowColor=0,0,0,1" +
                    ";MiddleColor=0,0,0,1" +
                    ";HighlightColor=0,0,0,0"),

    highlightColor(
            "highlightColor",
            "pg_sdk_edit_tint_high_light_color",
            "pg_sdk_edit_tint_high_light_color",
            null,
            null,
            "LightZ_HSL" +
                    ";ShadowColor=0,0,0,1" +
                    ";MiddleColor=0,0,0,1" +
                    ";HighlightColor=0,0,0,0");


    /**
     * Fixed per constant after construction. textures is null for every constant declared here, so
     * getTextures returns null for all of them.
     */
    private String key;
    private String titleRes;
    private String iconRes;
    private TextureItem[] textures;
    private String paramRange;
    private String effectScript;
    EffectItem(String key, String titleRes, String iconRes,TextureItem[] textures, String paramRange, String effectScript) {
        this.key=key;
        this.titleRes=titleRes;
        this.iconRes=iconRes;
        this.textures=textures;
        this.paramRange=paramRange;
        this.effectScript=effectScript;
    }

    /**
     * Linear scan returning the first constant whose key equals the argument, or null when none
     * matches or key is null; a null array throws. Keys match the constant names, so
     * findByKey("sharpen", values()) returns sharpen.
     */
    public static EffectItem findByKey(String key, EffectItem[] effects) {
        for (EffectItem effect : effects) {
            if (effect.getKey().equals(key)) {
                return effect;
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

    public String getParamRange() {
        return paramRange;
    }

    public String getEffectScript() {
        return effectScript;
    }

    public TextureItem[] getTextures() {
        return textures;
    }
}
