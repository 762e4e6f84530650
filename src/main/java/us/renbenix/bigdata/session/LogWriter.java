/*
 * Background thread that drains one key's queue from LogManager and appends each line to an
 * app-private file. Before every line it asks BigDataUtils.shouldUpload whether the current file
 * is missing or over the size limit. If so, it closes the stream, takes a new name from
 * BDFileManager and reports the rotation through RotateCallback. requestShutdown sets a flag and
 * interrupts the thread, breaking the blocking take; run then always ends in doShutdown, which
 * closes the file and tells the manager so it can reset.
 */
package us.renbenix.bigdata.session;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.concurrent.ArrayBlockingQueue;

import us.renbenix.bigdata.BDFileManager;
import us.renbenix.bigdata.BigDataUtils;
import us.renbenix.common.log.LogUtil;

public class LogWriter extends Thread {
    protected LogManager manager = null;
    protected String fileKey = null;
    protected ArrayBlockingQueue<String> queue = null;
    protected String fileName = null;
    protected String lastMessage = null;
    private Context context = null;
    private PrintStream writer = null;
    private volatile boolean shutdownRequested = false;
    private RotateCallback callback;

    public LogWriter(Context context, LogManager manager, String key) {
        this.manager = manager;
        this.context = context;
        fileKey = key;
        // The manager's maps must already hold this key, as createWriter ensures; otherwise queue
        // and fileName stay null.
        queue = manager.getQueues().get(key);
        fileName = manager.getLogFileNames().get(key);
    }

    private void rotateIfNeeded() {
        if (null != context && null != fileName) {
            if (BigDataUtils.shouldUpload(context.getFilesDir().getPath(), fileName)) {
                if (writer != null) {
                    writer.close();
                    // Nulling the stream makes writeLine open the new file name on its next step.
                    writer = null;
                }
                fileName = BDFileManager.getInstance().createNewLogName(context);
                if (callback != null)
                    callback.onRotated(true);
            }
        }
    }

    public void requestShutdown() {
        LogUtil.info("shutdownRequest enter");
        shutdownRequested = true;
        interrupt();
    }

    protected void writeLine(String pValue) {
        rotateIfNeeded();

        if (writer == null) {
            try {
                // MODE_APPEND keeps earlier lines; if opening fails, this line is dropped and
                // opening is retried on the next line.
                FileOutputStream out = context.openFileOutput(fileName, Context.MODE_APPEND);
                writer = new PrintStream(out, false, "UTF-8");
            } catch (Exception e) {
                LogUtil.error(" " + e);
            }
        }
        if (writer != null)
            writer.println(pValue);

    }

    public void setCallback(RotateCallback callback) {
        this.callback = callback;
    }

    protected void doWork() throws InterruptedException {
        LogUtil.debug("doWork enter");
        while (true) {
            if (null != queue) {
                // take blocks until a line arrives; an interrupt throws InterruptedException,
                // which leaves this loop and run.
                lastMessage = queue.take();
                LogUtil.debug("take msg " + lastMessage);
                writeLine(lastMessage);
            }
        }
    }

    protected void doShutdown() {
        LogUtil.info("doShutdown enter");
        LogUtil.debug("last msg=" + lastMessage);
        if (writer != null) {
            LogUtil.debug("close PrintWriter with file path=" + fileName);
            writer.close();
            writer = null;
        }
        this.manager.onServiceShutdown(fileKey);

    }

    @Override
    public final void run() {
        LogUtil.info("run enter");
        try {
            while (!shutdownRequested)
                doWork();
        } catch (Exception e) {
            LogUtil.error("run has been interrupted");
        } finally {
            doShutdown();
        }
    }

    public interface RotateCallback {
        void onRotated(boolean callback);
    }
}
