package us.renbenix.admobvista.util;

import android.content.res.Resources;

/**
 * Converts dp to pixels with the system display density.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dipToPx(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
