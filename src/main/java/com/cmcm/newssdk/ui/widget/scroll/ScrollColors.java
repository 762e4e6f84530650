package com.cmcm.newssdk.ui.widget.scroll;

import android.graphics.Color;

/**
 * Colour helpers for views that fade in while the page scrolls.
 */
public class ScrollColors {

    /** The colour with its alpha set to the given fraction (0 transparent, 1 opaque). */
    public static int blend(float alpha, int baseColor) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return Color.argb(a, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
    }
}
