package com.cmcm.newssdk.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen sizes and dp conversion from the display metrics, and layout-size helpers for the news
 * cards. A size or margin of {@link #KEEP} (-3) leaves the current value in place.
 */
public class DensityUtil {

    public static final int KEEP = -3;

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static int dp(float dp) {
        return Math.round(dp * getDensity());
    }

    public static int dpToPx(float dp) {
        return dp(dp);
    }

    public static int dp2px(float dp) {
        return dp(dp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getActionBarHeight() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, metrics());
    }

    public static boolean isRtl() {
        return Resources.getSystem().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** Sets width and height; KEEP or 0 leaves a side as it is. */
    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (width != KEEP && width != 0) {
            lp.width = width;
        }
        if (height != KEEP && height != 0) {
            lp.height = height;
        }
        view.setLayoutParams(lp);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
        mlp.setMargins(left == KEEP ? mlp.leftMargin : left, top == KEEP ? mlp.topMargin : top,
                right == KEEP ? mlp.rightMargin : right, bottom == KEEP ? mlp.bottomMargin : bottom);
        view.setLayoutParams(mlp);
    }

    public static void setWidthAndTopMargin(View view, int width, int topMargin) {
        setSize(view, width, KEEP);
        setMargins(view, KEEP, topMargin, KEEP, KEEP);
    }

    public static void resizeView(View view, int width, int topMargin) {
        setWidthAndTopMargin(view, width, topMargin);
    }
}
