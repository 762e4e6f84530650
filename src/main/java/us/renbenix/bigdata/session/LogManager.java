/*
 * Singleton that buffers log lines in one bounded queue per key, with a LogWriter thread per key
 * draining it to a file. initSingleQueue picks the key from stored preferences and calls init,
 * which builds the queue, file-name and writer maps. createWriter must fill the first two maps
 * before constructing the writer, which reads them. start launches the threads and counts them in
 * runningServiceCount; each writer's shutdown decrements the count, and at zero reset drops all
 * maps so later log calls are discarded. log and logRaw add a timestamp and category and enqueue
 * only to the currentKey queue.
 */
package us.renbenix.bigdata.session;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import us.renbenix.bigdata.BDUploadConfig;
import us.renbenix.bigdata.prefs.BDPrefs;
import us.renbenix.common.log.LogUtil;

public class LogManager implements LogService {

    private static LogManager instance = null;

    /**
     * offer is used, so once 300 lines wait in a queue further lines are dropped rather than
     * blocking the caller.
     */
    private static final int QUEUE_CAPACITY = 300;

    private UploadCallback callback;

    private LogWriter currentWriter;

    /**
     * All three maps share the same keys and are null before init and after reset.
     */
    protected Map<String, ArrayBlockingQueue<String>> queues = null;

    protected Map<String, String> fileNames = null;

    protected Map<String, LogWriter> logWriters = null;

    /**
     * Number of writer threads counted by start and not yet shut down; reset runs when it returns
     * to zero.
     */
    protected AtomicInteger runningServiceCount = new AtomicInteger(0);

    /**
     * Key whose queue receives every logged line; initSingleQueue replaces this default.
     */
    private String currentKey = "COMMON";

    private Set<String> keys = null;

    private String uploadType = BDUploadConfig.UploadMechanism.batchInQuantum.name();

    /**
     * Size limit in kilobytes that BigDataUtils.shouldUpload compares against.
     */
    private float uploadLimit = 2f;

    private String defaultUid = "";
    private String uid = "";

    private String fileName = "";

    private LogManager() {
    }

    /**
     * Synchronized so concurrent first calls create one instance; destroy clears it so the next
     * call builds a fresh manager.
     */
    public synchronized static LogManager getInstance() {
        if (null == instance) {
            instance = new LogManager();
        }
        return instance;
    }

    private void createWriter(Context pContext, String key) {
        ArrayBlockingQueue<String> queue = new ArrayBlockingQueue<String>(QUEUE_CAPACITY);
        queues.put(key, queue);
        // Key "COMMON" gives the file name "bd_common.log".
        String fileName = "bd_" + key.toLowerCase(Locale.ENGLISH) + ".log";
        fileNames.put(key, fileName);
        // The writer reads its queue and file name from these maps in its constructor, so both
        // puts must come first.
        LogWriter logWriter = new LogWriter(pContext, this, key);
        currentWriter = logWriter;
        currentWriter.setCallback(new LogWriter.RotateCallback() {
            @Override
            public void onRotated(boolean callback) {
                // Only rotations reported as true are forwarded to the UploadCallback, and only if
                // one is set.
                if (LogManager.this.callback != null && callback) {
                    LogManager.this.callback.onStateChanged(callback);
                }
            }
        });
        logWriters.put(key, logWriter);

    }

    /**
     * 将内容转化为小写存入队列
     */
    private void enqueueLowerCase(String pValue) {
        // Lines are dropped silently before init, after reset, or when the queue is full;
        // Locale.ENGLISH keeps lowercasing independent of the device locale.
        if (null != queues && null != currentKey) {
            ArrayBlockingQueue<String> queue = queues.get(currentKey);
            if (queue != null)
                queue.offer(pValue.toLowerCase(Locale.ENGLISH));
        }
    }

    /**
     * 将内容存入队列
     */
    private void enqueue(String pValue) {
        if (null != queues && null != currentKey) {
            ArrayBlockingQueue<String> queue = queues.get(currentKey);
            if (queue != null)
                queue.offer(pValue);
        }
    }

    /**
     * 清空当次记录，恢复到日志上传前初始状态
     */
    private void reset() {
        LogUtil.info("clear enter");
        // After this, the enqueue methods find no queues and discard lines until init runs again.
        keys = null;

        if (null != queues) {
            queues.clear();
            queues = null;
        }

        if (null != fileNames) {
            fileNames.clear();
            fileNames = null;
        }

        if (null != logWriters) {
            logWriters.clear();
            logWriters = null;
        }
    }

    public void setUploadLimit(float limit) {
        uploadLimit = limit;
    }

    public void initSingleQueue(Context context) {
        LogUtil.info("init with single queue mode");
        if (context != null) {
            Properties props = BDPrefs.load(context);
            Set<String> key = new HashSet<String>();
            String mLogFileName = String.valueOf(System.currentTimeMillis());
            // The stored name is reused only when the upload type is not batchOnStartup and
            // pref_upload_on_start is false. Since that preference defaults to true, a missing
            // value gives a new key, the current time in milliseconds, on each call.
            currentKey = props.getProperty("pref_upload_file_name", mLogFileName);
            uploadType = props.getProperty("pref_upload_type",
                    BDUploadConfig.UploadMechanism.batchInQuantum.name());
            boolean onstart = Boolean.parseBoolean(props.getProperty(
                    "pref_upload_on_start", String.valueOf("true")));
            if (BDUploadConfig.UploadMechanism.batchOnStartup.name().equals(uploadType) || onstart) {
                currentKey = mLogFileName;
            }
            // The chosen key is saved back so a later start can reuse it.
            props.setProperty("pref_upload_file_name", currentKey);
            setFileName(currentKey);
            BDPrefs.save(context, props);
            key.add(currentKey);
            init(context, key);
        }
    }

    @Override
    public void init(Context pContext, Set<String> keys) {
        LogUtil.info("init with keys=" + keys.toString());
        // An empty set returns early and leaves any existing maps and keys as they were.
        if (keys.size() == 0)
            return;

        this.keys = keys;
        queues = new HashMap<String, ArrayBlockingQueue<String>>();
        fileNames = new HashMap<String, String>();
        logWriters = new HashMap<String, LogWriter>();

        for (String key : keys) {
            createWriter(pContext, key);
        }
    }

    public void onServiceShutdown(String key) {
        LogUtil.info("onServiceShutdown enter, key=" + key);
        // The check keeps a shutdown from decrementing a count that is already zero.
        if (runningServiceCount.get() >= 1)
            runningServiceCount.getAndDecrement();

        LogUtil.debug("omRunningServiceCount=" + runningServiceCount.get());
        if (runningServiceCount.get() == 0) {
            reset();
        }
    }

    @Override
    public void log(String category, String pValue) {
        // With category "user" and value "uid:42 event_id:Open" the queued line is "<millis>_user
        // uid:42 event_id:open", and a null category gives "<millis> uid:42 event_id:open"; the
        // whole line is lowercased.
        enqueueLowerCase(category != null ? (System.currentTimeMillis() + "_" + category + " " + pValue) : (System.currentTimeMillis()
                + " " + pValue));
    }


    public void setListener(UploadCallback listener) {
        this.callback = listener;
    }

    public Map<String, ArrayBlockingQueue<String>> getQueues() {
        return queues;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    @Override
    public void logRaw(String category, String pValue) {
        // Same format as log, but with the case left unchanged.
        enqueue(category != null ? (System.currentTimeMillis() + "_" + category + " " + pValue) : (System.currentTimeMillis()
                + " " + pValue));
    }

    public Map<String, String> getLogFileNames() {
        return fileNames;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public LogWriter getCurrentWriter() {
        return currentWriter;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDefaultUid(String defaultUid) {
        this.defaultUid = defaultUid;
    }

    @Override
    public void start() {
        LogUtil.info("start enter");
        // Requires init to have set keys; the count goes up once per key.
        for (String key : keys) {
            LogWriter logWriter = logWriters.get(key);
            if (logWriter != null && !logWriter.isAlive())
                logWriter.start();

            runningServiceCount.getAndIncrement();
        }
    }

    @Override
    public void destroy() {
        LogUtil.info("destroy enter");
        // Nothing happens before init or after reset, when keys is null.
        if (keys == null || keys.size() == 0)
            return;

        for (String key : keys) {
            // Each writer is interrupted and later calls onServiceShutdown from its own thread,
            // which resets once the count reaches zero; the reset below covers the case where no
            // writer was counted.
            logWriters.get(key).requestShutdown();
        }

        if (runningServiceCount.get() == 0) {
            reset();
        }

        synchronized (LogManager.class) {
            // Clearing the singleton under the class lock makes the next getInstance create a new
            // manager.
            instance = null;
        }
    }

    public float getUploadLimit() {
        return uploadLimit;
    }

    public String getUploadType() {
        return uploadType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUid() {
        // An empty uid falls back to defaultUid and stores it; once that copy is non-empty, later
        // setDefaultUid calls no longer affect it.
        if (uid.equals("")) {
            uid = defaultUid;
        }
        return uid;
    }

    public interface UploadCallback {
        /**
         * Called with true when the current writer has rotated its log file.
         */
        void onStateChanged(boolean rotated);
    }

}
