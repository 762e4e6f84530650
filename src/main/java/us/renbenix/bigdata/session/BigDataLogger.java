/*
 * Builds space-separated "prefix:value" log messages, each starting with the current uid, and
 * hands them to the LogManager singleton with an optional category. Every public log method first
 * initialises the manager lazily through init. It then refreshes uid from manager.getUid() before
 * building the message, because the builders read the shared static uid. Most messages go through
 * manager.log, which lowercases them; DLP values go through logRaw so their encrypted form keeps
 * its case. Free-text items are URL-encoded so embedded spaces cannot split a field.
 */
package us.renbenix.bigdata.session;

import android.content.Context;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

import us.renbenix.bigdata.Encryptor;

public class BigDataLogger {

    //基础信息
    public static final String CATEGORY_BASIC = "basic";
    //用户行为
    public static final String CATEGORY_USER = "user";
    //错误日志
    public static final String CATEGORY_ERRORLOG = "errorlog";

    /**
     * dlp模块日志埋点
     */
    public static final String CATEGORY_DLP = "dlp";
    /**
     * detect模块日志埋点
     */
    public static final String CATEGORY_DETECT = "detect";
    /**
     * network模块日志埋点
     */
    public static final String CATEGORY_NETWORK = "network";
    /**
     * apps模块日志埋点
     */
    public static final String CATEGORY_APPS = "apps";

    /**
     * store模块日志埋点
     */
    public static final String CATEGORY_STORE = "store";

    //日志标签----item
    public static final String PREFIX_ITEM = "item:";
    //日志标签----item1
    public static final String PREFIX_ITEM1 = "item1:";
    //日志标签----item2
    public static final String PREFIX_ITEM2 = "item2:";
    //日志标签----item3
    public static final String PREFIX_ITEM3 = "item3:";

    /**
     * push模块日志埋点
     */
    public static final String CATEGORY_PUSH = "push";
    /**
     * Key and salt passed to Encryptor.encrypt for the DLP fields.
     */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static final String SALT = "YOUR_SALT";
    private static final String PREFIX_UID = "uid:";
    private static final String PREFIX_ACTIVITY = "activity:";
    private static final String PREFIX_ACTION = "action:";
    private static final String PREFIX_EVENT_ID = "event_id:";
    /**
     * Field separator; URLEncoder turns spaces in item values into "+", so they do not read as
     * separators.
     */
    private static final String SEPARATOR = " ";
    private static final String PREFIX_ERROR_NAME = "error_name:";
    private static final String PREFIX_ERROR_DETAIL = "error_detail:";
    private static final String PREFIX_DLPY = "dlpy:";
    private static final String PREFIX_DLPX = "dlpx:";
    private static final String ENCODING = "utf-8";
    /**
     * Set on the first init and shared by all calls; it stays null when init gets a null context.
     */
    private static LogManager manager;
    /**
     * Copied from manager.getUid() before every message is built, since the builder methods read
     * this field.
     */
    private static String uid = "";

    /**
     * With uid "42" and eventId "open" this yields "uid:42 event_id:open".
     */
    private static String buildEventMessage(String eventId) {
        StringBuilder sb = new StringBuilder();
        sb.append(PREFIX_UID).append(uid).append(SEPARATOR);
        sb.append(PREFIX_EVENT_ID).append(eventId);
        return sb.toString();
    }

    private static String buildEventItemMessage(String eventId, String item) {
        StringBuilder sb = new StringBuilder();
        sb.append(PREFIX_UID).append(uid).append(SEPARATOR);
        sb.append(PREFIX_EVENT_ID).append(eventId).append(SEPARATOR);
        sb.append(PREFIX_ITEM).append(item);
        return sb.toString();
    }

    private static String buildEventItemsMessage(String eventId, String item, String item1) {
        StringBuilder sb = new StringBuilder();
        sb.append(PREFIX_UID).append(uid).append(SEPARATOR);
        sb.append(PREFIX_EVENT_ID).append(eventId).append(SEPARATOR);
        sb.append(PREFIX_ITEM).append(item).append(SEPARATOR);
        sb.append(PREFIX_ITEM1).append(item1);
        return sb.toString();
    }

    private static String buildErrorMessage(String activity, String action, String errorName, String errorDetail) {
        StringBuilder sb = new StringBuilder();
        sb.append(PREFIX_UID).append(uid).append(SEPARATOR);
        sb.append(PREFIX_ACTIVITY).append(activity).append(SEPARATOR);
        sb.append(PREFIX_ACTION).append(action).append(SEPARATOR);
        sb.append(PREFIX_ERROR_NAME).append(errorName).append(SEPARATOR);
        sb.append(PREFIX_ERROR_DETAIL).append(errorDetail);
        return sb.toString();
    }

    /**
     * Each key is written directly followed by its value with no colon added, and every pair, the
     * last included, ends in a space. Pair order follows HashMap iteration, which is unspecified.
     * For {"item:"="a"} and event "e" the result is "uid:42 event_id:e item:a ".
     */
    private static String buildEventParamsMessage(String eventId, HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append(PREFIX_UID).append(uid).append(SEPARATOR);
        sb.append(PREFIX_EVENT_ID).append(eventId).append(SEPARATOR);
        Set<String> keys = params.keySet();
        for (String key : keys) {
            sb.append(key).append(params.get(key)).append(SEPARATOR);
        }
        return sb.toString();
    }

    /**
     * Gets the singleton, sets up its queue from stored preferences, copies the uid and starts the
     * writer thread, in that order, since start needs the keys prepared by initSingleQueue. A null
     * context does nothing. Exceptions are printed, and because manager is already assigned by
     * then, later calls skip init.
     */
    public static void init(Context context) {
        if (context != null) {
            try {
                manager = LogManager.getInstance();
                manager.initSingleQueue(context);
                uid = manager.getUid();
                manager.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void logEvent(Context context, String event) {
        // The first call must pass a non-null context: init ignores a null one, and manager is
        // still unset afterwards.
        if (manager == null) init(context);
        uid = manager.getUid();
        String message = buildEventMessage(event);
        manager.log(null, message);
    }

    public static void logEventItem(Context context, String event, String item) {
        // A null item becomes the text "null" rather than reaching URLEncoder.
        if (item == null) item = "null";
        if (manager == null) init(context);
        uid = manager.getUid();
        try {
            // Encoding keeps item in one field: "a b" becomes "a+b".
            String message = buildEventItemMessage(event, URLEncoder.encode(item, ENCODING));
            manager.log(null, message);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void logEventItems(Context context, String event, String item, String item1) {
        if (item == null) item = "null";
        if (manager == null) init(context);
        uid = manager.getUid();
        try {
            // Yields "uid:<uid> event_id:<event> item:<item> item1:<item1>", with both items
            // URL-encoded.
            String message = buildEventItemsMessage(event, URLEncoder.encode(item, ENCODING), URLEncoder.encode(item1, ENCODING));
            manager.log(null, message);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void logActivityError(Context context, String category, String activity, String action, String errorName) {
        if (action == null) action = "null";
        if (errorName == null) errorName = "null";
        if (manager == null) init(context);
        uid = manager.getUid();
        try {
            // The activity fills the event_id field, and action and errorName fill the item and
            // item1 fields, logged under the given category.
            String message = buildEventItemsMessage(activity, URLEncoder.encode(action, ENCODING), URLEncoder.encode(errorName, ENCODING));
            manager.log(category, message);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void logEventParams(Context context, String category, String event, HashMap<String, String> params) {
        if (manager == null) init(context);
        uid = manager.getUid();
        String message = buildEventParamsMessage(event, params);
        manager.log(category, message);
    }

    public static void logBasicEvent(Context context, String event, HashMap<String, String> params) {
        if (manager == null) init(context);
        uid = manager.getUid();
        String message = buildEventParamsMessage(event, params);
        // Same message as logEventParams, but always under CATEGORY_BASIC.
        manager.log(CATEGORY_BASIC, message);
    }

    private static String buildDlpMessage(String dlpy, String dlpx) {
        StringBuilder sb = new StringBuilder();
        sb.append(PREFIX_UID).append(uid).append(SEPARATOR);
        // Both DLP values pass through Encryptor.encrypt with SIGN_KEY and SALT before being
        // placed in the dlpy and dlpx fields.
        sb.append(PREFIX_DLPY).append(Encryptor.encrypt(dlpy, SIGN_KEY, SALT, true)).append(SEPARATOR);
        sb.append(PREFIX_DLPX).append(Encryptor.encrypt(dlpx, SIGN_KEY, SALT, true));
        return sb.toString();
    }

    /**
     * 直接记录category 和 event
     */
    public static void logEventId(Context context, String category, String event) {
        if (manager == null) init(context);
        uid = manager.getUid();
        String message = buildEventMessage(event);
        // A null category makes LogManager prefix the line with only a timestamp.
        manager.log(category, message);
    }

    /**
     * 记录category、event以及对应的值：eventId & item
     */
    public static void logEventValue(Context context, String category, String eventId, String item) {
        if (item == null) item = "null";
        if (manager == null) init(context);
        uid = manager.getUid();
        try {
            String message = buildEventItemMessage(eventId, URLEncoder.encode(item, ENCODING));
            manager.log(category, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录错误：activity、action、errorname、errordetail
     */
    public static void logErrorEvent(Context context, String activity, String action, String errorName, String errorDetail) {
        if (manager == null) init(context);
        uid = manager.getUid();
        // These four fields are appended as given, without URL encoding.
        String message = buildErrorMessage(activity, action, errorName, errorDetail);
        manager.log(CATEGORY_ERRORLOG, message);
    }

    /**
     * 记录dlp
     */
    public static void logDlp(Context context, String dlpy, String dlpx) {
        if (manager == null) init(context);
        uid = manager.getUid();
        String message = buildDlpMessage(dlpy, dlpx);
        // logRaw skips the lowercasing that log applies, so the encrypted values reach the file
        // with their case unchanged.
        manager.logRaw(CATEGORY_DLP, message);
    }

}
