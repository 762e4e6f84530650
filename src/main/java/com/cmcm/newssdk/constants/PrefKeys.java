/*
 * Holds preference key names and the settings they name, the appy package name, two delay and two
 * version values, a shared-preferences directory path and a list of sample image URLs. All of them
 * are interface constants, so classes read them without any instance.
 */
package com.cmcm.newssdk.constants;

import android.os.Environment;

/**
 * 应用配置和首选项KEY值.
 */
public interface PrefKeys {
    String PREF_DECLARE_LAN = "declear_lan";
    String PREF_NIGHT_MODE = "night_mode";
    String PREF_ONEWS_NAME = "onews";
    String PREF_NR_PUSH_MODE = "app_nr_push_mode";
    /** 情景设置 */
    String PREF_SCENARIO_SETTING = "app_scenario_setting";
    /** 是否加载原生广告 */
    String PREF_NATIVE_AD_LOAD = "app_native_ad_load";
    /** 是否显示列表广告 */
    String PREF_LIST_AD_LOAD = "app_list_ad_load";
    String PREF_LIST_SHOW_NR = "app_list_show_nr";
    /** 是否隐藏Activity的ActionBar */
    String PREF_ACTION_BAR_HIDDEN = "action_bar_hidden";
    /** 是否隐藏StatusBar */
    String PREF_STATUS_BAR_HIDDEN = "status_bar_hidden";
    String PREF_NR_DETAIL_SWITCH = "nr_detail_switch";
    /** 详情页新闻显示方式 */
    String PREF_DETAIL_VIEW_SHOW_TYPE = "detail_view_show_type";
    /** 详情页ActionBar模式 */
    String PREF_DETAIL_ACTION_BAR_TYPE = "detail_action_bar_type";
    /** TabIndicator宽度 */
    String PREF_TAB_INDICATOR_WIDTH = "tab_indicator_width";
    String PREF_AD_MISSING = "ad_missing";
    String PREF_NR_LIST_SWITCH = "nr_list_switch";
    /** appy包名 */
    String PACKAGE_NAME_APPY = "com.mobilesrepublic.appy";
    int DELAY_MS_5000 = 5000;
    int DELAY_MS_6000 = 6000;
    int DEFAULT_VERSION_2 = 2;
    int DEFAULT_VERSION_1 = 1;
    /**
     * Computed once when the interface is initialized: the device data directory joined to a fixed
     * relative path, so a data directory of /data gives
     * /data/com.cmcm.negativescreen/shared_prefs.
     */
    String DATA_PREFS_PATH =
            String.format("%s%s", Environment.getDataDirectory().getAbsolutePath(),
                    "/com.cmcm.negativescreen/shared_prefs");
    /**
     * Final fixes only the array reference, so code can still replace individual elements at
     * runtime.
     */
    public final static String[] SAMPLE_IMAGE_URLS = new String[] {
            "http://images.example/static/res/44/f6/650x366_1.jpg",
            "http://images.example/static/res/0b/ff/650x366_2.jpg",
            "http://images.example/static/res/7b/41/650x366_3.jpg",
            "http://images.example/static/res/7b/41/650x366_4.jpg",
            "http://images.example/static/res/7b/41/650x366_5.jpg"};
}
