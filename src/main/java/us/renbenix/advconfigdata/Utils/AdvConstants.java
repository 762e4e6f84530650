package us.renbenix.advconfigdata.Utils;

public class AdvConstants {
    /** Request mode of the QA (test) server; see AdvConfig.getRequestMode(). */
    public static final int MODE_QA = 1;

    /** Click types of advData.clickType besides appLink, apkLink, apiLink and urlLink. */
    public static final String CLICK_TYPE_APP_HIDE = "appHide";
    public static final String CLICK_TYPE_SCENE_POP = "scenePop";
    public static final String CLICK_TYPE_APP_WALL = "appWall";

    /** Key under which display counts per guid are kept. */
    public static final String GUID_EleSupplier = "eleSupplier";

    /** Control values of the configuration's data object. */
    public static final String KEY_CACHE_TIME = "cacheTime";
    public static final String KEY_ADV_TAPCOUNT = "advTapCount";
}
