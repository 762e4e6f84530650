/*
 * Singleton that schedules analytics uploads. initialize binds an UploadHandler to the caller's
 * Looper, then on a new thread builds the HTTP request objects, registers a LogManager callback
 * and runs startRequest. startRequest reloads the persisted policy from BDPrefs, fetches a fresh
 * policy at most once per 5 s, and uploads at startup, after a short delay, or on a repeating
 * alarm, depending on the mechanism. applyPolicy writes each received policy back to the same
 * properties. Uploads run as UploadTasks on a shared cached pool. The exit path hands the URL and
 * the static LocalInfo to BDUpService.
 */
package us.renbenix.bigdata;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import us.renbenix.bigdata.callback.EmptyLogListener;
import us.renbenix.bigdata.callback.LogListener;
import us.renbenix.bigdata.init.HttpInitRequest;
import us.renbenix.bigdata.init.InitRequest;
import us.renbenix.bigdata.init.InitTask;
import us.renbenix.bigdata.prefs.BDPrefs;
import us.renbenix.bigdata.result.ErrorType;
import us.renbenix.bigdata.session.BigDataLogger;
import us.renbenix.bigdata.session.LogManager;
import us.renbenix.bigdata.type.HttpTypeRequest;
import us.renbenix.bigdata.type.TypeTask;
import us.renbenix.bigdata.upload.HttpUploadRequest;
import us.renbenix.bigdata.upload.UploadTask;
import us.renbenix.common.log.LogUtil;

/**
 * 上传数据的入口
 */
class BigDataManager {
    private static final long ONE_HOUR_MS = 3600 * 1000L;
    /**
     * Idle threshold for onPause: a pause more than 30000 ms after the last resume or initialize
     * logs an event.
     */
    private static final long IDLE_TIMEOUT_MS = 30000;
    /**
     * 3600000 / 720 = 5000 ms, the minimum gap loadConfig requires between policy requests.
     */
    private static final long REQUEST_INTERVAL_MS = ONE_HOUR_MS / 720;
    /**
     * Action set on the broadcast intent that the repeating alarm delivers to BDAlarmReceiver.
     */
    private static final String ALARM_ACTION = "bd_alarm";
    /**
     * Extra keys under which exitUpload hands LocalInfo and the upload URL to BDUpService.
     */
    public static final String LOCAL_INFO_KEY = "bd_local_info";
    public static final String UPLOAD_URL_KEY = "bd_upload_url";

    /**
     * volatile, so the double-checked locking in getInstance never publishes a half-built
     * instance.
     */
    private static volatile BigDataManager instance;
    private UploadTask uploadTask;
    private HttpUploadRequest uploader;
    private InitRequest initializer;
    private HttpTypeRequest requester;
    private ExecutorService executor;
    private UploadHandler handler;
    /**
     * Static, so values set through the setters before initialize are kept; every code path
     * creates it only when it is null.
     */
    private static LocalInfo localInfo;
    private boolean uploadOnStart = true;
    private boolean needInit = true;
    /**
     * Mechanism name that loadConfig and applyPolicy replace from prefs or the server; it defaults
     * to batchInQuantum.
     */
    private String uploadType = BDUploadConfig.UploadMechanism.batchInQuantum.name();
    /**
     * 0.05 h is 180000 ms, the 3-minute alarm interval used when batchInTime has no stored value.
     */
    private float uploadTimeHours = 0.05F;
    /**
     * Alarm references shared by startNewTimer, startTimer, applyPolicy and the upload error path,
     * each of which cancels through these same fields.
     */
    private PendingIntent alarmIntent = null;
    private AlarmManager alarmManager = null;
    private Context context;
    /**
     * Set by loadConfig; it is false when the previous policy request was less than 5000 ms ago.
     */
    private boolean canRequest = true;
    private boolean uploadOnExit = true;
    /**
     * Passed to sendEmptyMessageDelayed, which reads it as milliseconds; a value of 0 or less
     * skips the delayed upload.
     */
    private int uploadDelayTime = 5;
    /**
     * Cached by startRequest; exitUpload checks this copy instead of probing the network again.
     */
    private boolean networkAvailable = true;
    /**
     * Time of the last initialize or onResume, which onPause compares with IDLE_TIMEOUT_MS.
     */
    private long lastActiveTime = 0;
    /**
     * Cached by uploadLocal. It stays null until an upload has resolved a URL, and exitUpload does
     * nothing while it is null.
     */
    private String uploadUrl = null;

    public static BigDataManager getInstance() {
        if (instance == null) {
            synchronized (BigDataManager.class) {
                if (instance == null) {
                    instance = new BigDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设定策略
     *
     * @param context  context
     * @param response response
     */
    private void applyPolicy(Context context, final BDUploadConfig response) {
        // A null response leaves all state and prefs untouched.
        if (response == null) return;
        uploadType = response.getMechanism();
        LogUtil.debug("log mUploadType---------------" + uploadType);
        // Any mechanism other than batchInTime stops an already scheduled alarm, so switching away
        // from timed uploads ends the timer.
        if (!BDUploadConfig.UploadMechanism.batchInTime.name().equals(uploadType)
                && alarmIntent != null && alarmManager != null) {
            LogUtil.debug("log startNewTimer-------------------------cancel");
            alarmManager.cancel(alarmIntent);
            alarmIntent.cancel();
        }
        //update
        LogManager.getInstance().setUploadType(uploadType);
        final Properties properties = BDPrefs.load(context);
        properties.setProperty("pref_upload_type", uploadType);
        // In quantum mode the response's interval value serves as the upload size limit. It is
        // stored under the key that loadConfig reads back.
        if (BDUploadConfig.UploadMechanism.batchInQuantum.name().equals(uploadType)) {
            properties.setProperty("pref_upload_file_size", String.valueOf(response.getTimeInterval()));
            LogManager.getInstance().setUploadLimit(response.getTimeInterval());
        } else if (BDUploadConfig.UploadMechanism.batchInTime.name().equals(uploadType)) {
            // In timed mode the interval is in hours; startTimer reschedules the alarm, so 0.5
            // gives 1800000 ms.
            final float hours = response.getTimeInterval();
            startTimer(context, hours);
            properties.setProperty("pref_upload_file_time", String.valueOf(hours));
        }
        // These flags take effect at once and are also persisted, so the next loadConfig restores
        // them.
        this.needInit = response.isPostPushEnabled();
        uploadOnStart = response.isOnStartUpEnabled();
        uploadOnExit = response.isOnExitEnabled();
        uploadDelayTime = response.getQuantity();
        // The field takes the response value even when it is not positive, but only a positive
        // value is saved. A non-positive value therefore leaves the earlier stored delay for the
        // next start.
        if (uploadDelayTime > 0) {
            properties.setProperty("pref_upload_delay_time", String.valueOf(uploadDelayTime));
        }
        properties.setProperty("pref_upload_exit", String.valueOf(uploadOnExit));
        properties.setProperty("pref_upload_need_init", String.valueOf(needInit));
        properties.setProperty("pref_upload_on_start", String.valueOf(uploadOnStart));
        BDPrefs.save(context, properties);

    }

    static Handler createMainHandler() {
        // Returns a Handler only on the main thread, otherwise null. Calls made from initialize's
        // worker thread therefore pass null to their tasks.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return new Handler();
        }
        return null;
    }

    private void startNewTimer(Context context, float hours) {
        // Converts hours to ms: 3600000 × 0.05 = 180000, so the default alarm repeats every 3
        // minutes.
        final long time = (long) (3600000F * hours);
        LogUtil.debug("log startNewTimer-------------------------time:" + time);
        final Intent intent = new Intent(context, BDAlarmReceiver.class);
        intent.setAction(ALARM_ACTION);
        // Same intent and request code 0, so this yields the same PendingIntent each time. The
        // cancel below therefore clears any earlier schedule. FLAG_IMMUTABLE is required from API 31.
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A failed cancel is ignored so that scheduling still goes ahead.
        try {
            alarmManager.cancel(alarmIntent);
        } catch (Exception e) {
        }
        // The first trigger is the current elapsed time, so the alarm fires at once and then every
        // interval, waking the device.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
                time, alarmIntent);
    }

    /**
     * 每次初始化执行一遍即可
     *
     * @param config config
     */
    private void handleConfig(Context context, JSONObject config) {

    }

    private void uploadInit(Context context, LogListener listener) {
        if (listener == null) {
            listener = new EmptyLogListener();
        }
        // localInfo has no null check here; initialize's worker creates it before startRequest can
        // reach this call.
        final String url = localInfo.getInitUrl(context);
        // Without an init URL or request object, it logs and returns without calling the listener.
        if (initializer == null || url == null) {
            LogUtil.error("mBdUploadInit: " + initializer + " url: " + url);
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(new InitTask(initializer, url, createMainHandler(), listener));
    }

    private void requestData(Context context, LogListener listener) {
        if (listener == null) {
            listener = new EmptyLogListener();
        }
        // TypeTask delivers the fetched policy through the listener; fetchPolicy's listener passes
        // it to applyPolicy.
        final String url = localInfo.getTypeUrl(context);
        if (url == null || requester == null) {
            LogUtil.error("url: " + url + " mBdGetType: " + requester);
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(new TypeTask(requester, url, createMainHandler(), listener));
    }

    /**
     * 读取配置并按策略请求、上传
     */
    private void startRequest(Context context) {
        if (context == null) {
            LogUtil.debug("log startRequest-------------------------context == null ");
            return;
        }
        // Must run first, because it restores the persisted policy and sets canRequest before the
        // decisions below.
        loadConfig(context);
        networkAvailable = isNetworkAvailable(context);
        if (networkAvailable) {
            LogUtil.debug("log startNewTimer-------------------------mCanRequest " + canRequest);
            // When throttled, both the policy fetch and the init request are skipped, but the
            // startup upload below still runs.
            if (canRequest) {
                fetchPolicy(context);
                uploadInitIfNeeded(context);
            }
            uploadOnStartup(context);
            if (uploadDelayTime > 0 && handler != null) {
                // Message 0 makes UploadHandler call uploadNow on the initialize caller's Looper
                // after uploadDelayTime ms.
                handler.sendEmptyMessageDelayed(0, uploadDelayTime);
            }
        }
        // Timed mode restarts the alarm with the stored hours even when the network looked
        // unavailable.
        if (BDUploadConfig.UploadMechanism.batchInTime.name().equals(uploadType)) {
            startTimer(context, uploadTimeHours);
        }

    }

    /**
     * 读取之前存储的内容
     *
     * @param context context
     */
    private void loadConfig(Context context) {
        // Does nothing until LocalInfo exists.
        if (context == null || localInfo == null) return;
        final String uid = localInfo.getDefaultUid(context);
        LogManager.getInstance().setDefaultUid(uid);
        final String strUid = localInfo.getUid();
        LogManager.getInstance().setUid(strUid);
        final Properties properties = BDPrefs.load(context);
        final long current = System.currentTimeMillis();
        // A stored value that is not a valid long makes parseLong throw NumberFormatException,
        // which is not caught here.
        final long lastRequestTime = Long.parseLong(properties.getProperty("pref_upload_request_time", String.valueOf(0L)));
        // Example: last request at 10000, now 13000, gap 3000 < 5000, so canRequest is false and
        // 10000 stays stored. At 16000 the gap is 6000, the request is allowed and 16000 is
        // stored.
        if ((current - lastRequestTime) < REQUEST_INTERVAL_MS) {
            canRequest = false;
        } else {
            canRequest = true;
            //update
            properties.setProperty("pref_upload_request_time", String.valueOf(current));
        }
        //从这里开始，都可以从服务器的数据进行更改
        uploadType = properties.getProperty("pref_upload_type", BDUploadConfig.UploadMechanism.batchInQuantum.name());
        // Stored values take precedence; the current field values serve only as defaults for
        // missing keys.
        uploadOnExit = Boolean.parseBoolean(properties.getProperty("pref_upload_exit", String.valueOf(uploadOnExit)));
        needInit = Boolean.parseBoolean(properties.getProperty("pref_upload_need_init", String.valueOf(needInit)));
        uploadOnStart = Boolean.parseBoolean(properties.getProperty("pref_upload_on_start", String.valueOf(uploadOnStart)));
        // The float result is cast to int, which drops any fraction.
        uploadDelayTime = (int) BigDataUtils.parseFloat(properties.getProperty("pref_upload_delay_time",
                String.valueOf(uploadDelayTime)), uploadDelayTime);

        // The default name is not written back here, so without a stored name each start uses the
        // current time.
        final String fileName = properties.getProperty("pref_upload_file_name", String.valueOf(System.currentTimeMillis()));
        LogManager.getInstance().setFileName(fileName);
        LogManager.getInstance().setUploadType(uploadType);
        // Quantum mode reads its size limit from prefs (default 1.0). Timed mode only records the
        // hours for startRequest's timer. Any other mechanism gets a limit of 1.0.
        if (BDUploadConfig.UploadMechanism.batchInQuantum.name().equals(uploadType)) {
            final String uploadSize = properties.getProperty("pref_upload_file_size", "1.0");
            final float uploadLimit = BigDataUtils.parseFloat(uploadSize, 1.0F);
            LogManager.getInstance().setUploadLimit(uploadLimit);
        } else if (BDUploadConfig.UploadMechanism.batchInTime.name().equals(uploadType)) {
            final String hours = properties.getProperty("pref_upload_file_time", "0.05");
            final float uploadHours = BigDataUtils.parseFloat(hours, 0.05F);
            uploadTimeHours = uploadHours;
        } else {
            LogManager.getInstance().setUploadLimit(1.0F);
        }

        // Saving also persists the new request time when the throttle allowed a request.
        BDPrefs.save(context, properties);
    }


    /**
     * Only onFileReady acts: the received policy goes to applyPolicy, and results and errors are
     * ignored.
     */
    private void fetchPolicy(final Context context) {
        requestData(context, new LogListener() {
            public void onFileReady(BDUploadConfig config) {
                applyPolicy(context, config);
            }

            @Override
            public void onResult(boolean success) {
            }

            public void onError(Throwable error, ErrorType type) {

            }
        });
    }

    private void uploadInitIfNeeded(Context context) {
        // Runs the init request only when the persisted or server flag asks for it; its outcome is
        // ignored.
        if (needInit) {
            uploadInit(context, new LogListener() {
                @Override
                public void onResult(boolean success) {
                }

                @Override
                public void onFileReady(BDUploadConfig response) {
                }

                @Override
                public void onError(Throwable error, ErrorType type) {

                }
            });
        }

    }

    private void uploadOnStartup(Context context) {
        // Either the batchOnStartup mechanism or the onStartUp flag on its own is enough to
        // upload.
        if (BDUploadConfig.UploadMechanism.batchOnStartup.name().equals(uploadType)
                || uploadOnStart) {
            uploadNow(context);
        }
    }

    /**
     * 退出时交给服务上传
     *
     * @param context context
     */
    private void exitUpload(Context context) {
        // All four must hold: exit uploads enabled, network seen as available at start, LocalInfo
        // present, and a URL cached by an earlier uploadLocal.
        if (!uploadOnExit || !networkAvailable || localInfo == null || uploadUrl == null) {
            LogUtil.info("appExit --------------------> something is null");
            return;
        }
        // The upload runs in BDUpService, which receives the URL and LocalInfo as extras, so
        // LocalInfo must be a type that an Intent extra can carry.
        final Intent intent = new Intent(context, BDUpService.class);
        intent.setAction("us.renbenix.bigdata.BDUPSERVICE");
        intent.putExtra(UPLOAD_URL_KEY, uploadUrl);
        intent.putExtra(LOCAL_INFO_KEY, localInfo);
        context.startService(intent);
    }

    public void startUpload(Context context) {
        // Same as a fresh initialize with no config.
        this.initialize(context, null);
    }

    public void startTimer(Context context, float hours) {
        LogUtil.debug("log startNewTimer-------------------------startTimer");
        // A first call schedules directly, and only the else branch records the hours in
        // uploadTimeHours.
        if (alarmIntent == null) {
            startNewTimer(context, hours);
        } else {
            if (hours != uploadTimeHours) {
                LogUtil.debug("log startNewTimer-------------------------cancel");
            }
            uploadTimeHours = hours;
            // Cancels both the alarm and the PendingIntent before rescheduling, so the earlier
            // interval stops firing.
            if (alarmIntent != null && alarmManager != null) {
                alarmManager.cancel(alarmIntent);
                alarmIntent.cancel();
            }

            startNewTimer(context, hours);
        }
    }

    public void uploadToUrl(Context context, String url, LogListener listener) {
        if (context == null) {
            LogUtil.error("----------->context == null");
            return;
        }
        // Offline calls return silently without notifying the listener.
        if (!isNetworkAvailable(context)) {
            return;
        }
        if (listener == null) {
            listener = new EmptyLogListener();
        }
        if (uploader == null) {
            uploader = new HttpUploadRequest();
        }
        if (url == null) {
            LogUtil.error("url: is null or data is null");
            return;
        }
        // A task per call, so each upload goes to its own URL and reports to its own listener.
        uploadTask = new UploadTask(uploader, url, context, createMainHandler(), listener);
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(uploadTask);
    }

    public void initialize(final Context context, final JSONObject jsonObject) {
        // Counts as activity for onPause's idle check.
        lastActiveTime = System.currentTimeMillis();
        this.context = context;
        final Looper looper = Looper.myLooper();
        // The handler binds to the caller's Looper, so delayed and exit messages run on that
        // thread.
        handler = new UploadHandler(looper);
        // Setup runs off the calling thread. Until it finishes, the request objects and executor
        // may be missing, so the upload methods create their own when needed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (localInfo == null) {
                    localInfo = new LocalInfo();
                }
                // Each initialize replaces the request objects, while localInfo keeps the values
                // from earlier setters.
                uploader = new HttpUploadRequest();
                initializer = new HttpInitRequest();
                requester = new HttpTypeRequest();
                LogManager.getInstance().setListener(new LogManager.UploadCallback() {

                    /**
                     * SDK状态改变，决定是否进行上传
                     *
                     * @param ready ready
                     */
                    @Override
                    public void onStateChanged(boolean ready) {
                        // Quantum mode uploads as soon as LogManager reports it is ready; other
                        // modes ignore this signal.
                        if (ready) {
                            String type = LogManager.getInstance().getUploadType();
                            if (BDUploadConfig.UploadMechanism.batchInQuantum.name().equals(type)) {
                                uploadNow(context);
                            }
                        }
                    }
                });
                handleConfig(context, jsonObject);
                executor = Executors.newCachedThreadPool();
                // Runs on this worker thread, so createMainHandler returns null for the tasks it
                // starts.
                startRequest(context);
            }
        }).start();

    }

    public void uploadLocal(Context context, LogListener listener) {
        if (context == null) {
            LogUtil.error("----------->context == null");
            return;
        }
        if (!isNetworkAvailable(context)) {
            return;
        }
        if (listener == null) {
            listener = new EmptyLogListener();
        }
        // Creates LocalInfo if it is missing, so the URL lookup below can run.
        if (localInfo == null) {
            LogUtil.error("----------->mBdLocalInfo == null");
            localInfo = new LocalInfo();
        }
        if (uploader == null) {
            uploader = new HttpUploadRequest();
        }
        // Cached in the field that exitUpload later depends on.
        uploadUrl = localInfo.getUploadUrl(context);
        if (uploadUrl == null) {
            LogUtil.error("url: is null or data is null");
            return;
        }
        // Each call builds a new task and overwrites the uploadTask field.
        uploadTask = new UploadTask(uploader, uploadUrl, context, createMainHandler(), listener);
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(uploadTask);
    }

    //---------------------------------------------------------------------------------------------------//
    //------------------------------------------API---------------------------------------------//
    //---------------------------------------------------------------------------------------------------//

    public void setAppKey(String strKey) {
        if (localInfo == null) {
            localInfo = new LocalInfo();
        }
        localInfo.setAppKey(strKey);
    }

    public void setInfo(String bstrKey, String bstrValue) {
        if (localInfo == null) {
            localInfo = new LocalInfo();
        }
        localInfo.setInfo(bstrKey, bstrValue);
    }

    public void setAllowLocal(boolean allow) {
        if (localInfo == null) {
            localInfo = new LocalInfo();
        }
        localInfo.setAllowLocal(allow);
    }

    public void setDeviceId(String bstrdeviceid) {
        if (localInfo == null) {
            localInfo = new LocalInfo();
        }
        localInfo.setDeviceId(bstrdeviceid);
    }

    public void setAppInfo(String type, String value) {
        if (localInfo == null) {
            localInfo = new LocalInfo();
        }
        localInfo.setAppInfoKey(type);
        localInfo.setAppInfoValue(value);
    }

    public void setChannelId(String channelId) {
        if (localInfo == null) {
            localInfo = new LocalInfo();
        }
        localInfo.setChannelId(channelId);
    }

    private class UploadHandler extends Handler {

        private UploadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Uses the context stored by initialize rather than one carried in the message.
            if (context == null) {
                LogUtil.info("log handleMessage mContext is null");
                return;
            }
            // what 1 comes from onResume (delayed) and flush (immediate) and triggers the exit
            // upload; what 0 comes from startRequest's delayed upload.
            switch (msg.what) {
                case 1:
                    //退出
                    exitUpload(context);
                    break;
                case 0:
                    LogUtil.info("log startNewTimer-------------------------mDelayUpTime upload");
                    uploadNow(context);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        if (context != null) {
            final String networkType = BigDataUtils.getNetworkType(context);
            // Only the network type "unknown" counts as offline, and a null type counts as
            // available; a null context counts as offline.
            return networkType == null || !"unknown".equals(networkType);
        } else {
            return false;
        }
    }

    public void uploadNow(final Context context) {
        if (localInfo == null) {
            LogUtil.debug("mBdLocalInfo == null");
            localInfo = new LocalInfo();
        }
        uploadLocal(context, new LogListener() {
            /**
             * 上传已经完成
             *
             * @param data data
             */
            @Override
            public void onFileReady(BDUploadConfig data) {
                LogUtil.debug("uploadFile onFinish");
            }

            /**
             * 上传是否已经完成
             *
             * @param isFinish isFinish
             */
            @Override
            public void onResult(boolean isFinish) {
                if (isFinish) {
                    LogUtil.debug("uploadFile success");
                } else {
                    LogUtil.debug("uploadFile doing");
                }
            }

            /**
             * 当前错误的状态
             *
             * @param e         e
             * @param errorType errorType
             */
            @Override
            public void onError(Throwable e, ErrorType errorType) {
                LogUtil.debug("uploadFile onError");
                // On any upload error the compressed file is deleted and the alarm stopped. Timed
                // uploads stay paused until startTimer runs again, through a later startRequest or
                // applyPolicy.
                BDFileManager.getInstance().deleteCompressed();
                if (alarmIntent != null && alarmManager != null) {
                    LogUtil.debug("log startNewTimer-------------------------cancel");
                    alarmManager.cancel(alarmIntent);
                    alarmIntent.cancel();
                }
            }
        });
    }

    /**
     * 离开app存储
     *
     * @param context context
     */
    public void onPause(Context context) {
        // Example: resume at t and pause at t + 45000 gives 45000 > 30000, so the event is logged.
        // A lastActiveTime of 0 means neither initialize nor onResume has run, and the check is
        // skipped.
        if (lastActiveTime > 0 && System.currentTimeMillis() - lastActiveTime > IDLE_TIMEOUT_MS) {
            BigDataLogger.logEventId(context, "camera", "id_1_0_1");
        }
        if (handler != null) {
            // Drops a pending exit upload posted by onResume, so leaving within 5 s cancels it.
            handler.removeMessages(1);
        }
    }

    /**
     * 进入app存储
     *
     * @param context context
     */
    public void onResume(Context context) {
        lastActiveTime = System.currentTimeMillis();
        if (handler != null) {
            // The exit upload is attempted 5000 ms after resume unless onPause removes the message
            // first.
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    public void flush(Context context) {
        // The handler is preferred so that exitUpload runs on the initialize Looper's thread;
        // without one it runs on the caller's thread.
        if (handler != null) {
            handler.sendEmptyMessage(1);
        } else {
            exitUpload(context);
        }

    }


}
