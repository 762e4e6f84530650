/*
 * Helpers that force the SDK's resource configuration into night or day mode and read colors and
 * drawables from the SDK's application context. They also set dark status-bar text on MIUI and
 * Meizu devices through reflection. refreshNightMode compares the chosen mode with the current
 * configuration and calls applyNightMode only when the two differ. The vendor helpers return false
 * instead of throwing when the hidden fields or methods are missing.
 */
package com.cmcm.newssdk.theme;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.view.WindowManager;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 主题切换工具类
 */
public class DarkModeUtils {

    /**
     * 每次刷新主题，先判断当前模式和设置的模式是否一致,不一致再刷新模式
     */
    public static void refreshNightMode() {
        // Runs only on API levels above 23; on older versions nothing changes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            boolean currentDarkMode = NewsUISdk.INSTANCE.isEnableDefineMode();
            // Masking keeps only the night bits of uiMode, so the UI type bits do not affect the
            // comparison below.
            int nightMode = NewsSdk.INSTAMCE.getAppContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // Reapplies only on a mismatch: dark chosen with the config not night-yes, or light
            // chosen with the config not night-no; an undefined night value therefore always
            // triggers a reapply.
            if (currentDarkMode && nightMode != Configuration.UI_MODE_NIGHT_YES || !currentDarkMode && nightMode != Configuration.UI_MODE_NIGHT_NO) {
                applyNightMode(currentDarkMode);
            }
        }
    }

    /**
     * 设置SDK资源的日夜间模式
     *
     * @param currentNightModel
     */
    public static void applyNightMode(boolean currentNightModel) {
        Resources resources = NewsSdk.INSTAMCE.getAppContext().getResources();
        Configuration config = resources.getConfiguration();
        if (currentNightModel) {
            config.uiMode = Configuration.UI_MODE_NIGHT_YES;
        } else {
            config.uiMode = Configuration.UI_MODE_NIGHT_NO;
        }
        // Applies the changed night mode to the shared resources, which getColorById and
        // getDrawableById read from afterwards.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * 适配MIUI 状态栏白底黑字
     *
     * @param activity
     * @param isDarkTextColor true sbar dark text color
     * @return true--设置成功
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean isDarkTextColor) {
        Class clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag;
            // The MIUI class and field are looked up by name; where they are absent this throws,
            // and the catch returns false.
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            //以darkModeFlag为mask，设置或清除黑色字体
            extraFlagField.invoke(activity.getWindow(), isDarkTextColor ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // 获取drawable资源.
    public static Drawable getDrawableById(@DrawableRes int drawableId) {
        return NewsSdk.INSTAMCE.getAppContext().getResources().getDrawable(drawableId);
    }

    // 获取android资源颜色.
    public static int getColorById(@ColorRes int colorId) {
        return NewsSdk.INSTAMCE.getAppContext().getResources().getColor(colorId);
    }

    /**
     * 适配魅族 状态栏深色图标
     *
     * @param activity
     * @param isFontColorDark
     * @return 是否成功
     */
    public static boolean setMeizuStatusBarDarkMode(Activity activity, boolean isFontColorDark) {
        boolean result = false;
        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // Reads a static field with a null receiver; the per-window meizuFlags value then
                // has that bit OR-ed in or cleared.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (isFontColorDark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The params must be written back for the window to pick up the changed flags.
                activity.getWindow().setAttributes(lp);
                result = true;
            } catch (Exception e) {
                result = false;
            }
        }

        return result;
    }
}
