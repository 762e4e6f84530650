package com.cmcm.newssdk.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.R;

import java.util.Locale;

/**
 * Screen metrics and view sizing for the news screens, in pixels of the app's display.
 */
public class DensityUtil {

    private static Resources resources() {
        return NewsSdk.INSTAMCE.getAppContext().getResources();
    }

    private static DisplayMetrics metrics() {
        return resources().getDisplayMetrics();
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * getDensity());
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getActionBarHeight() {
        return resources().getDimensionPixelSize(R.dimen.onews_native_action_bar_height);
    }

    public static boolean isRtl() {
        return View.LAYOUT_DIRECTION_RTL == android.text.TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        view.setLayoutParams(lp);
    }

    /** Width plus the (negative or zero) offset; the height stays as laid out. */
    public static void resizeView(View view, int width, int offset) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        setSize(view, width + offset, lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
    }

    /** Margins in pixels; a negative value keeps that side's current margin. */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMargins(left < 0 ? lp.leftMargin : left, top < 0 ? lp.topMargin : top,
                    right < 0 ? lp.rightMargin : right, bottom < 0 ? lp.bottomMargin : bottom);
            view.setLayoutParams(lp);
        }
    }

    public static void setWidthAndTopMargin(View view, int width, int topMargin) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            view.setLayoutParams(lp);
        }
        setMargins(view, -1, topMargin, -1, -1);
    }
}
