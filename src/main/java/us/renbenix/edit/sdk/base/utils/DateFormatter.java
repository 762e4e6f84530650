package us.renbenix.edit.sdk.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times with a SimpleDateFormat pattern.
 */
public class DateFormatter {
    private final SimpleDateFormat format;

    public DateFormatter(String pattern) {
        format = new SimpleDateFormat(pattern, Locale.US);
    }

    public String format(long time) {
        return format.format(new Date(time));
    }
}
