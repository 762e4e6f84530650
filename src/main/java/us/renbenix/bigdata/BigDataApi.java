/*
 * Static entry points for the analytics SDK. Session start, lifecycle hooks and configuration
 * setters forward to the BigDataManager singleton, and event-recording calls forward to
 * BigDataLogger. The user id goes straight to LogManager. Most wrappers catch any Exception and
 * only print its stack trace, so an SDK failure does not reach the caller; startSession,
 * recordCustomEvent, setUserId and setAllowLocal have no such guard. Configuration setters can be
 * called before a session starts, because the manager keeps their values in a static holder that
 * initialization reuses rather than replaces.
 */
package us.renbenix.bigdata;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

import us.renbenix.bigdata.session.BigDataLogger;
import us.renbenix.bigdata.session.LogManager;

public class BigDataApi {
    /**
     * @param appContext appContext
     */
    public static void startSession(Context appContext) {
        // Passes a null config and, unlike startWithConfig, lets any exception from initialize
        // propagate. Call it from a thread that has a Looper, because initialize builds its
        // message handler from the calling thread's Looper.
        BigDataManager.getInstance().initialize(appContext, null);
    }

    public static void init() {
    }

    public static void startWithConfig(Context appContext, JSONObject config) {
        try {
            // initialize does most of its work on a new thread, so the exceptions caught here come
            // only from its synchronous part, such as creating the handler.
            BigDataManager.getInstance().initialize(appContext, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

     /*
    *自定义上传strkey
     */

    public static void recordCustomEvent(Context context, String strKey, String strValue) {
        // There is no try/catch here, so exceptions from BigDataLogger.logDlp reach the caller.
        BigDataLogger.logDlp(context, strKey, strValue);
    }

    /**
     * 事件
     *
     * @param context
     * @param strKey
     * @param strValue
     */

    public static void recordEndEvent(Context context, String strKey, String strValue) {
        try {
            // Maps to BigDataLogger.logEventId, the same call the manager's onPause uses to log
            // its idle event.
            BigDataLogger.logEventId(context, strKey, strValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件
     *
     * @param strKey
     * @param strValue
     * @param strInit
     */
    public static void recordEndEventWithValue(Context context, String strKey, String strValue, String strInit) {
        try {
            BigDataLogger.logEventValue(context, strKey, strValue, strInit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void recordEndEventWithTwoValues(Context cxt, String id, String subId, String error, String value) {
        try {
            // The four strings map in order to logErrorEvent's id, sub id, error and value.
            BigDataLogger.logErrorEvent(cxt, id, subId, error, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 事件
     */
    public static void recordEvent(Context context, String strKey) {
        try {
            BigDataLogger.logEvent(context, strKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件
     *
     * @param strKey
     * @param strValue
     */

    public static void recordEventWithValue(Context context, String strKey, String strValue) {
        try {
            BigDataLogger.logEventItem(context, strKey, strValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void recordEventWithTwoValues(Context cxt, String id, String subId, String value) {
        try {
            BigDataLogger.logEventItems(cxt, id, subId, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void recordEventWithThreeValues(Context cxt, String id, String subId, String pageId, String value) {
        try {
            // Despite the name, this routes to logActivityError, with pageId as the third
            // argument.
            BigDataLogger.logActivityError(cxt, id, subId, pageId, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void recordEventWithMap(Context cxt, String key, String value, HashMap<String, String> params) {
        try {
            // The params map is handed over as given; this wrapper does not copy or check it.
            BigDataLogger.logEventParams(cxt, key, value, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进行存储
     */
    public static void recordEventMap(Context context, String strKey, HashMap<String, String> strMap) {
        try {
            BigDataLogger.logBasicEvent(context, strKey, strMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户手动上传设置id
     */
    public static void setUserId(String bstrUserID) {
        // Goes to LogManager directly rather than through BigDataManager's LocalInfo. Each session
        // start's loadConfig calls LogManager.setUid again with LocalInfo's uid, which can replace
        // the value set here.
        LogManager.getInstance().setUid(bstrUserID);
    }

    /**
     * 设置appkey
     */
    public static void setAppKey(String strkey) {
        try {
            BigDataManager.getInstance().setAppKey(strkey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setInfo(String key, String value) {
        try {
            BigDataManager.getInstance().setInfo(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAppInfo(String type, String value) {
        try {
            BigDataManager.getInstance().setAppInfo(type, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 在resume中调用,但内部上传使用5秒的延迟
     *
     * @param context
     */
    public static void resume(Context context) {
        try {
            // Posts the exit-upload message with a 5000 ms delay. A pause inside that window
            // removes it, so an exit upload is attempted only after a stay of at least five
            // seconds.
            BigDataManager.getInstance().onResume(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pause
     *
     * @param context
     */
    public static void pause(Context context) {
        try {
            // Removes any pending exit-upload message. When more than 30 s have passed since the
            // last resume or initialize, it also logs an idle event.
            BigDataManager.getInstance().onPause(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始上传
     */
    public static void flush(Context context) {
        try {
            // Sends the exit-upload message at once, or calls exitUpload directly when no handler
            // exists yet.
            BigDataManager.getInstance().flush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAllowLocal(boolean allow) {
        // Not wrapped in try/catch; the flag is stored on LocalInfo, which is created on demand.
        BigDataManager.getInstance().setAllowLocal(allow);
    }

    /**
     * 设置渠道id
     *
     * @param channelId
     */
    public static void setChannelId(String channelId) {
        try {
            BigDataManager.getInstance().setChannelId(channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置设备id
     *
     * @param deviceId
     */
    public static void setDeviceId(String deviceId) {
        try {
            BigDataManager.getInstance().setDeviceId(deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
