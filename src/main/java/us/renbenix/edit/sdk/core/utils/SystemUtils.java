package us.renbenix.edit.sdk.core.utils;

import java.util.Locale;

/**
 * System helpers of the edit SDK.
 */
public class SystemUtils {

    /**
     * The default locale as language-country, for example "en-US".
     */
    public static String getLocationInfo() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "-" + locale.getCountry();
    }
}
