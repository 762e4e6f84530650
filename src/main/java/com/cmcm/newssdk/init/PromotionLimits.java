/*
 * Reads the caps on promotions for the native list page and for deeplinks on list and detail pages
 * from the DmcConfig cloud configuration, all under one group, with 3 passed as the default.
 */
package com.cmcm.newssdk.init;

import android.content.Context;

/**
 * 各个位置推广的上限
 */
public class PromotionLimits {

    /**
     * 云控文件中的group
     */
    private static final String CSS_GROUP = "external_css_nrpromotion";
    /**
     * 云控文件中base上限的key
     */
    private static final String LIST_PAGE_KEY = "nrnative_listpage";
    /**
     * Keys for the two deeplink caps, read from the same group as the native list-page cap.
     */
    private static final String DEEPLINK_LIST_KEY = "nrdeeplink_listpage";
    private static final String DEEPLINK_DETAIL_KEY = "nrdeeplink_detailedpage";

    /**
     * 默认的上限
     */
    private static final int DEFAULT_LIMIT = 3;

    public static int getNativeListLimit(Context context) {
        return DmcConfig.getInstance(context).getInt(CSS_GROUP, LIST_PAGE_KEY, DEFAULT_LIMIT);
    }

    public static int getDeeplinkListLimit(Context context) {
        return DmcConfig.getInstance(context).getInt(CSS_GROUP, DEEPLINK_LIST_KEY, DEFAULT_LIMIT);
    }

    public static int getDeeplinkDetailLimit(Context context) {
        return DmcConfig.getInstance(context).getInt(CSS_GROUP, DEEPLINK_DETAIL_KEY, DEFAULT_LIMIT);
    }
}
