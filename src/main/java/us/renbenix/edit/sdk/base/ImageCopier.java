/*
 * Groups static hooks that take effect items or categories; most method bodies are empty. The two
 * name builders fill a local array with category-prefixed names. validateName tests for a
 * non-null, non-empty name but does nothing in either case.
 */
package us.renbenix.edit.sdk.base;

import us.renbenix.edit.sdk.base.effect.EffectCategory;
import us.renbenix.edit.sdk.base.effect.EffectItem;

public class ImageCopier {

    static void init() {

    }

    static void validateName(String name) {
        if (null != name && !name.equals("")) {

        }

    }

    static void onAction(EffectCategory effectCategory) {

    }

    /**
     * For a category whose name() is FOO and names {"a","b"}, the loop yields {"FOO_a","FOO_b"}. A
     * null array skips the loop, while a null category with a non-empty array throws on name().
     */
    static void prefixNames(EffectCategory effectCategory, String[] names) {

        if (names != null) {
            String[] resultNames = new String[names.length];
            for (int i = 0; i < resultNames.length; i++) {
                String type = effectCategory.name();
                resultNames[i] = type + "_" + names[i];
            }
        }
    }

    static void onEvent(EffectItem item) {

    }

    static void release() {

    }

    /**
     * Builds the same prefixed names as prefixNames, e.g. FOO and {"x"} give {"FOO_x"}, but is
     * public where prefixNames is package-private.
     */
    public static void buildNames(EffectCategory effectCategory, String[] names) {

        if (names != null) {
            String[] resultNames = new String[names.length];
            for (int i = 0; i < resultNames.length; i++) {
                String type = effectCategory.name();
                resultNames[i] = type + "_" + names[i];
            }
        }
    }

    static void onComplete(EffectItem item) {

    }

    static void reset() {

    }

    static void onCancel(EffectItem item) {

    }

    static void clear() {

    }

    static void onFailure(EffectItem item) {

    }

    static void onTimeout(EffectItem item) {

    }
}
