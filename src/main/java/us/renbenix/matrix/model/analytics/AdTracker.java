/*
 * Static helpers that pass ad, page and timing events to BigDataApi and to the local timers.
 * Display reports build one comma-separated key=value string, and the two log methods join two
 * keys with "+" under the matrix platform id. Page start and stop call BigDataApi and
 * PageStayTimer with the activity's simple class name, so a stop pairs with a start only when both
 * see the same activity class. startTiming and stopTiming hand off to LoadTimer.
 */
package us.renbenix.matrix.model.analytics;

import android.app.Activity;
import android.content.Context;

import us.renbenix.bigdata.BigDataApi;
import us.renbenix.matrix.model.application.MyApplication;

public class AdTracker {
    public static final String INCENT_EVENT = "incent";
    public static final String ADV_CLICK_EVENT = "app_adv_click";
    public static final String ADV_DISPLAY_EVENT = "app_adv_display";
    /**
     * Keys written, in this order, into the value string that reportAdDisplay builds.
     */
    private static final String APP_NAME_KEY = "app_name";
    private static final String POSITION_KEY = "position";
    private static final String AD_ID_KEY = "ad_id";
    private static final String GRAY_SCHEME_KEY = "gray_scheme";

    /**
     * Does nothing when context is null; otherwise it does exactly what logAdEvent does, sending
     * key1 + "+" + key2 as one value, so "home" and "banner" become "home+banner".
     */
    public static void logAdEventFallback(Context context, String eventID, String key1, String key2) {
        if (context != null) {
            BigDataApi.recordEndEventWithValue(context, EventNames.MATRIX_PLATFORM, eventID, key1 + "+" + key2);
        }
    }

    /**
     * Builds a value such as "app_name=storm,ad_id=42,position=top,gray_scheme=default". The app
     * name and gray scheme are fixed, and a null adId or position appears as "null". It records
     * through the application context, so no activity is needed.
     */
    public static void reportAdDisplay(String eventName, String adId, String position) {
        StringBuffer sb = new StringBuffer();
        sb.append(APP_NAME_KEY + "=" + "storm" + ","); // app_name
        sb.append(AD_ID_KEY + "=" + adId + ","); // ad_id
        sb.append(POSITION_KEY + "=" + position + ","); // position
        sb.append(GRAY_SCHEME_KEY + "=" + "default"); // gray_scheme
        try {
            BigDataApi.recordEventWithValue(MyApplication.getAppContext(), eventName, sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logAdEvent(Context context, String eventID, String key1, String key2) {
        if (context != null) {
            BigDataApi.recordEndEventWithValue(context, EventNames.MATRIX_PLATFORM, eventID, key1 + "+" + key2);
        }
    }

    /**
     * The simple class name is the page key, so two open instances of one activity class share a
     * single PageStayTimer entry.
     */
    public static void onPageStart(Activity activity) {
        if (activity != null) {
            BigDataApi.pause(activity);
            PageStayTimer.startPageStay(activity.getClass().getSimpleName());
        }
    }

    public static void onPageStop(Activity activity) {
        if (activity != null) {
            BigDataApi.resume(activity);
            PageStayTimer.endPageStay(activity.getClass().getSimpleName());
        }
    }

    /**
     * Only the first start for a given name counts; LoadTimer ignores repeated starts.
     */
    public static void startTiming(String eventName) {
        LoadTimer.markStart(eventName);
    }

    public static void stopTiming(String eventName) {
        LoadTimer.markEnd(eventName);
    }
}
