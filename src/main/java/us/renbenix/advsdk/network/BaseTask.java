package us.renbenix.advsdk.network;

import android.content.Context;
import android.util.Base64;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import us.renbenix.advsdk.utils.DeviceInfo;
import us.renbenix.common.network.encrypt.Des3;

public abstract class BaseTask {
    private static final BlockingQueue<Runnable> workQueue =
            new LinkedBlockingQueue<Runnable>(128);

    /**
     * Runs on two core threads while the 128-slot queue has room. Up to six threads are used only
     * when it is full. Past that, execute() throws RejectedExecutionException.
     */
    public static final Executor executor = new ThreadPoolExecutor(2, 6, 1,
            TimeUnit.SECONDS, workQueue);
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final AtomicBoolean finished = new AtomicBoolean();
    WeakReference<Context> contextRef;
    private final Runnable runnable;

    public BaseTask(Context context) {
        contextRef = new WeakReference<Context>(context);
        runnable = new Runnable() {
            // An exception from doWork is swallowed, so onSuccess still runs unless cancel() was
            // called meanwhile.
            public void run() {
                try {
                    if (!isCancelled())
                        doWork();
                } catch (Exception e) {
                }
                if (!isCancelled())
                    onSuccess();
                else
                    onCancel();
            }
        };
    }

    /**
     * Returns null if any step fails, including a missing or under-8-character device ID. The
     * result is Base64 and then URL-encoded, so it can go into a query string.
     */
    protected String encryptParam(String paramsJson) {
        String ret = null;
        try {
            String deviceId = DeviceInfo.getDeviceId(contextRef.get());
            // 取设备 ID 的末 8 位作为密钥
            String kRaw = (deviceId.substring(deviceId.length() - 8,
                    deviceId.length()));
            ret = Base64.encodeToString(
                    Des3.encrypt(paramsJson.getBytes("UTF-8"),
                            kRaw.getBytes("UTF-8")), Base64.DEFAULT);
            ret = URLEncoder.encode(ret, "UTF-8");
        } catch (Exception e) {

        }
        return ret;
    }
    protected abstract void doWork();

    protected void onSuccess() {
        finished.set(true);
    }

    protected void onCancel() {
        finished.set(true);
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final boolean isFinished() {
        return finished.get();
    }

    /**
     * Removes a task only while it is still queued. A running doWork keeps going, but onCancel
     * then runs instead of onSuccess.
     */
    public final boolean cancel() {
        cancelled.set(true);
        workQueue.remove(runnable);
        return true;
    }

    public void execute() {
        executor.execute(runnable);
    }
}
