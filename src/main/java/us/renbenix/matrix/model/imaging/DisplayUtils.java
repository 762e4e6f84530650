package us.renbenix.matrix.model.imaging;

import android.content.Context;

/**
 * Converts dp to pixels with the context's display density.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
