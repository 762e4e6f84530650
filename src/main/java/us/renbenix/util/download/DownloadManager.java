/*
 * Downloads URLs to local files on a background executor, one at a time, and delivers task
 * outcomes on the main thread. download keeps one DownloadTask per URL in the shared tasks map, so
 * a second request for a URL still in flight only adds its listener to that task. Each task writes
 * to a .tmp file, renames it to the final name, and posts success, failure or progress messages to
 * the main-looper handler. The handler removes finished tasks from the map and calls their
 * listeners. downloadAll wraps one listener in a GroupCallback that counts per-file results and
 * reports once for the batch.
 */
package us.renbenix.util.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import us.renbenix.common.log.LogUtil;
import us.renbenix.admobvista.util.DeviceUtils;
import us.renbenix.admobvista.util.FileUtils2;

public class DownloadManager {

    private static final int MSG_FAILURE = 1;
    private static final int MSG_SUCCESS = 2;
    private static final int MSG_PROGRESS = 3;

    private Context context;
    public final Executor executor;

    /**
     * In-flight tasks keyed by URL. Access is guarded by locking the map itself, because download
     * may be called from any thread while the handler removes entries on the main thread.
     */
    private final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();

    /**
     * Bound to the main looper, so every callback made through a task's notify methods runs on the
     * main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == MSG_SUCCESS) {
                handleSuccess((DownloadTask) msg.obj);
            }
            else if (msg.what == MSG_FAILURE) {
                handleFailure((DownloadTask) msg.obj);
            }
            else if (msg.what == MSG_PROGRESS) {
                handleProgress((DownloadTask) msg.obj);
            }
        }
    };

    public DownloadManager(Context context) {
        this.context = context;
        // With core size 0, at most one thread and an unbounded FIFO queue, tasks run one after
        // another in submission order, and the idle thread exits at once.
        executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    private void handleSuccess(DownloadTask task) {
        LogUtil.log("url:" + task.getUrl());
        synchronized (tasks) {
            // The entry is removed before listeners run, so a listener that requests the same URL
            // again gets a new task instead of joining this finished one.
            tasks.remove(task.getUrl());
        }
        task.notifySuccess();
    }

    private void handleFailure(DownloadTask task) {
        LogUtil.log("url:" + task.getUrl());
        synchronized (tasks) {
            tasks.remove(task.getUrl());
        }
        task.notifyFailure();
    }

    private void handleProgress(DownloadTask task) {
        task.notifyProgress();
    }

    public void download(String url, final String filePath, Object userData, DownloadListener listener) {
        // These early failures reach the listener synchronously on the calling thread, before
        // download returns.
        if (!DeviceUtils.isNetworkAvailable(context)) {
            if (listener != null) {
                listener.onFailure(new Exception("no network"), userData);
            }
            return;
        }
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFailure(new Exception("empty input"), userData);
            }
            return;
        }

        synchronized (tasks) {
            DownloadTask task = tasks.get(url);
            // Joining an existing task keeps that task's file path; this call's filePath is
            // ignored, and onFileSaved reports the first request's path.
            if (task != null) {
                task.addListener(userData, listener);
            }
            else {
                // filePath must have a parent directory, because the task splits it with
                // getParentFile.
                task = new DownloadTask(url, filePath);
                task.addListener(userData, listener);
                tasks.put(url, task);

                executor.execute(task);
            }

        }

    }

    public void downloadAll(List<String> urls, List<String> filePaths, Object userData, DownloadListener listener) {
        if (urls == null || urls.isEmpty() || filePaths == null || filePaths.isEmpty()) {
            if (listener != null) {
                listener.onFailure(new Exception("empty input"), userData);
            }

            return;
        }

        if (urls.size() != filePaths.size()) {
            if (listener != null) {
                listener.onFailure(new Exception("urls size not equals filePaths"), userData);
            }
            return;
        }

        GroupCallback callback = null;
        if (listener != null) {
            callback = new GroupCallback(listener, urls.size(), userData);
        }

        for (int i = 0; i < urls.size(); i++) {
            // The index i serves as userData so that GroupCallback can key progress by file; with
            // a null listener the files still download, with no callback.
            download(urls.get(i), filePaths.get(i), i, callback);
        }
    }

    /**
     * Aggregates one downloadAll batch: onFileSaved counts successes, onFailure counts errors, and
     * checkDone reports once their sum reaches total, with onComplete if nothing failed and
     * otherwise onFailure with the last error. addListener admits a GroupCallback once per
     * request, so for urls [a, a] the shared task calls onFileSaved twice and the count reaches 2.
     */
    private class GroupCallback implements DownloadListener {
        private DownloadListener listener;
        private int successCount;
        private int errorCount;
        private Exception lastException;
        private int total;
        private HashMap<Integer, Integer> progressByIndex = new HashMap<Integer, Integer>();
        private Object userData;

        GroupCallback(DownloadListener listener, int childCount, Object userData) {
            this.listener = listener;
            this.total = childCount;
            this.userData = userData;
        }

        private void checkDone() {
            if (successCount + errorCount >= total) {
                if (errorCount == 0) {
                    if (listener != null) listener.onComplete(userData);
                }
                else {
                    if (listener != null) listener.onFailure(lastException, userData);
                }
            }
        }

        @Override
        public void onProgress(int progress, Object data) {
            if (data instanceof Integer) {
                int key = (Integer) data;
                progressByIndex.put(key, progress);
            }

            // Files with no progress yet are absent and count as 0. The compound assignment
            // narrows to int after each addition: with total 3 and three entries of 50, value goes
            // 16, 32, 48.
            int value = 0;
            for (Integer p : progressByIndex.values()) {
                value += 1.0f * p / total;
            }

            if (listener != null) listener.onProgress(value, userData);
        }

        @Override
        public void onFailure(Exception e, Object data) {
            errorCount++;
            this.lastException = e;
            checkDone();
        }

        @Override
        public void onComplete(Object data) {
            // The success was already counted in onFileSaved, which notifySuccess calls just
            // before this, so this only checks for completion.
            checkDone();
        }

        @Override
        public void onFileSaved(String url, String filePath, Object data) {
            successCount++;
            if (listener != null) listener.onFileSaved(url, filePath, userData);
        }

        @Override
        public boolean wantsProgress() {
            return listener != null ? listener.wantsProgress() : false;
        }
    }

    /**
     * One URL's download, run on the executor and shared by every listener that asked for the URL.
     * Those listeners are kept in the parallel listeners and userData lists. The task posts itself
     * as msg.obj so the handler can notify them.
     */
    private class DownloadTask implements Runnable {
        private String url;
        private String dirPath;
        private String fileName;
        private String tempFileName;

        private List<DownloadListener> listeners = new ArrayList<DownloadListener>();
        private List<Object> userData = new ArrayList<Object>();

        /**
         * Written by the worker and read on the main thread when a progress message is handled, so
         * listeners see the latest value rather than the value at send time.
         */
        private int progress;

        private Exception error;

        private final AtomicBoolean canceled = new AtomicBoolean();

        static final String TEMP_SUFFIX = ".tmp";

        /**
         * Splits filePath and derives the temp name: /data/x/a.png gives dirPath /data/x, fileName
         * a.png and tempFileName a.png.tmp.
         */
        public DownloadTask(String url, String filePath) {
            this.url = url;

            File file = new File(filePath);
            this.dirPath = file.getParentFile().getAbsolutePath();
            this.fileName = file.getName();
            this.tempFileName = fileName + TEMP_SUFFIX;
        }

        private String download(String url, String dirPath, String fileName) throws Exception {
            LogUtil.log("start down url:" + url + "," + dirPath + "," + fileName);
            HttpURLConnection connection = null;
            URL realUrl = null;
            if (!FileUtils2.ensureDirectory(dirPath)) {
                throw new IOException("Create folder(" + dirPath + ") failed!");
            }

            // Checked again on the worker thread because the task may have waited in the queue
            // since download() checked.
            if (!DeviceUtils.isNetworkAvailable(context)) {
                throw new IOException("no internet");
            }

            realUrl = new URL(url);
            connection = (HttpURLConnection)realUrl.openConnection();

            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(20 * 1000);

            try {
                HttpURLConnection.setFollowRedirects(true);

                int statusCode = connection.getResponseCode();

                if (statusCode != HttpURLConnection.HTTP_OK) {
                    throw new IOException("Http connect error,status code =" + statusCode);
                }

                // An empty name falls back to the URL's last path segment: a URL ending in
                // /p/f.zip gives f.zip.
                if (fileName == null || fileName.isEmpty()) {
                    fileName = url.substring(url.lastIndexOf("/") + 1);
                }

                writeToFile(dirPath + File.separator + fileName, connection);
            }
            finally {
                connection.disconnect();
            }

            return fileName;
        }

        private void writeToFile(String filePath, HttpURLConnection connection) throws Exception {
            BufferedInputStream is = null;
            FileOutputStream fos = null;
            int readedSize = 0;
            try {
                is = new BufferedInputStream(connection.getInputStream());

                File tempFile = new File(filePath);
                fos = new FileOutputStream(filePath);

                int totalLength = connection.getContentLength();
                // Without a Content-Length, getContentLength returns -1 and progress is computed
                // against 3,145,728 bytes; for example, 1,048,576 bytes read gives 33.
                if (totalLength < 0) totalLength = 3145728; // 3M

                int size = 8 * 1024;
                byte[] buffer = new byte[size];
                int len = -1;
                while ((len = is.read(buffer)) != -1) {
                    // The cancel flag is checked after each read, and a chunk read after
                    // cancelling is not written.
                    if (canceled.get()) break;

                    fos.write(buffer, 0, len);
                    readedSize += len;
                    if (hasProgressListeners()) {
                        progress = (int) (1.0f * readedSize / totalLength * 100);
                        Message msg = new Message();
                        msg.what = MSG_PROGRESS;
                        msg.obj = this;
                        handler.sendMessage(msg);
                    }
                }
                if (canceled.get()) {
                    // len is still a byte count only when the loop broke on cancel. That partial
                    // file is deleted here, and run's catch removes the temp file as well.
                    if (len != -1) {
                        tempFile.delete();
                    }
                    throw new Exception("task be canceled");
                }

                // convert to origin file
                if (tempFile.exists() && filePath.endsWith(TEMP_SUFFIX)) {
                    tempFile.renameTo(new File(getFilePath()));
                }
            }
            finally {
                FileUtils2.closeQuietly(fos);
                FileUtils2.closeQuietly(is);
            }
        }

        public void notifyProgress() {
            if (!listeners.isEmpty()) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onProgress(progress, userData.get(i));
                }
            }
        }

        /**
         * listeners and userData are parallel lists, where index i of one pairs with index i of
         * the other. A null listener is ignored. A listener already present is not added again,
         * and its new userData is dropped, except a GroupCallback, which is added once per request.
         */
        public void addListener(Object ud, DownloadListener listener) {
            if (listener != null && (listener instanceof GroupCallback || !listeners.contains(listener))) {
                this.listeners.add(listener);
                userData.add(ud);
            }
        }

        public void notifySuccess() {
            if (!listeners.isEmpty()) {
                for (int i = 0; i < listeners.size(); i++) {
                    // onFileSaved comes before onComplete for each listener; GroupCallback counts
                    // the success in the first before checking completion in the second.
                    listeners.get(i).onFileSaved(url, getFilePath(), userData.get(i));
                    listeners.get(i).onComplete(userData.get(i));
                }
            }
        }

        public void notifyFailure() {
            if (!listeners.isEmpty()) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onFailure(error, userData.get(i));
                }
            }
        }

        /**
         * True if any listener wants progress; notifyProgress then calls all listeners, including
         * those returning false.
         */
        boolean hasProgressListeners() {
            boolean value = false;
            if (!listeners.isEmpty()) {
                for (int i = 0; i < listeners.size(); i++) {
                    value |= listeners.get(i).wantsProgress();
                }
            }

            return value;
        }

        public String getUrl() {
            return url;
        }

        public String getTempPath() {
            return dirPath + File.separator + tempFileName;
        }

        public String getFilePath() {
            return dirPath + File.separator + fileName;
        }

        public void cancel() {
            canceled.set(true);
        }

        @Override
        public void run() {
            Message msg = new Message();
            try {
                String filePath = getFilePath();
                File file = new File(filePath);

                // An existing final file of nonzero length is reported as success without any
                // request; a zero-length file is downloaded again.
                if (!file.exists() || file.length() == 0) {
                    download(url, dirPath, tempFileName);
                }
            }
            catch (Exception e) {
                LogUtil.log("down error url:" + url + "," + e.toString());
                try {
                    // Deletes the partial .tmp file; errors while deleting are swallowed so that
                    // the failure is still posted.
                    File file = new File(getTempPath());
                    String path = file.getAbsolutePath();
                    if (file.exists() && path.endsWith(TEMP_SUFFIX)) {
                        file.delete();
                    }
                } catch (Exception ignored) {
                }
                this.error = e;
                msg.what = MSG_FAILURE;
                msg.obj = this;
                handler.sendMessage(msg);
                return;
            }

            msg.what = MSG_SUCCESS;
            msg.obj = this;
            handler.sendMessage(msg);
        }
    }

}
