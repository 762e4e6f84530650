/*
 * Shared constants: flag masks kept as hex-looking strings, numeric codes, modes, levels, limits
 * and versions, and colon-prefixed keys for passing news, scenario and tab data.
 */
package com.cmcm.newssdk.constants;

public interface NewsConstants {
    /**
     * These masks are String values, so any bitwise use needs them parsed to numbers first.
     */
    String FLAG_MASK_01 = "0x01";
    String FLAG_MASK_02 = "0x02";
    String FLAG_MASK_08 = "0x08";
    int CODE_1002 = 1002;
    int CODE_1003 = 1003;
    int MODE_1 = 1;
    int MODE_2 = 2;
    int MODE_4 = 4;
    /**
     * NewsBaseFragment.isSpecialType compares its listType with this value.
     */
    int TYPE_SPECIAL = 99;
    int LEVEL_2 = 2;
    int LEVEL_5 = 5;
    int LIMIT_50 = 50;
    int LIMIT_55 = 55;
    int LIMIT_56 = 56;
    /**
     * NewsBaseFragment declares its own argument keys with these same literal values.
     */
    String KEY_NEWS = ":news";
    String KEY_SCENARIO = ":scenario";
    String KEY_FROM = ":from";
    String KEY_RELATED_FROM = ":related_from";
    String KEY_PUSH_ID = ":pushid";
    String KEY_POSITION = ":position";
    String KEY_RELATED_CONTENT_ID = ":related_contentid";
    String KEY_RELATED_UPACK = ":related_upack";
    String KEY_TAB_ID = ":tab_id";
    String KEY_TAB_INFOC_TABLE = ":tab_infoc_table";
    String KEY_TAB_INFOC_DATA = ":tab_infoc_data";
    String KEY_IMGVIEW = ":imgview";
    String KEY_SHOW_TYPE = ":showtype";
    String KEY_PUSH_TYPE = ":pushtype";
    String KEY_SAVE_STATE = "saveState";
    String KEY_WEBVIEW_SCROLL_POSITION = "webViewScrollPosition";
    int VERSION_2 = 2;
}
