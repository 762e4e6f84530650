/*
 * Drains pending upload data from BDFileManager, posting each batch through HttpUploadRequest
 * until nothing is left or a send returns anything other than 0. It then reports the final state
 * to a LogListener. The state field carries the uploader's return code out of the loop. The
 * running flag stops a second call to run on the same instance while one is active.
 */
package us.renbenix.bigdata.upload;

import android.content.Context;
import android.os.Handler;

import us.renbenix.bigdata.BDFileManager;
import us.renbenix.bigdata.callback.EmptyLogListener;
import us.renbenix.bigdata.callback.LogListener;
import us.renbenix.bigdata.result.ErrorType;
import us.renbenix.common.log.LogUtil;

public class UploadTask implements Runnable {

    /**
     * These values match HttpUploadRequest's codes, so its return value is stored into state
     * directly: 0 is success, 1 is no data, 3 is busy.
     */
    private static final int STATE_SUCCESS = 0;
    private static final int STATE_EMPTY = 1;
    private static final int STATE_RETRY = 3;


    private final HttpUploadRequest uploader;
    private String url = "";
    private final Context context;
    private Handler handler;
    private LogListener listener;

    private int state = STATE_SUCCESS;
    private boolean running = false;


    public UploadTask(HttpUploadRequest uploader, String url, Context context, Handler handler, LogListener listener) {
        this.uploader = uploader;
        this.url = url;
        this.context = context;
        this.handler = handler;
        this.listener = listener;

        if (this.listener == null) {
            this.listener = new EmptyLogListener();
        }
    }

    /**
     * This is the only notification delivered when handler is null; onFileReady(null) is then
     * called directly on the running thread.
     */
    private void notifyEmpty() {
        if (listener != null && handler != null) {
            LogUtil.d("------------->mListener is not null");
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    listener.onFileReady(null);
                }
            };
            post(handler, runnable);

        } else {
            listener.onFileReady(null);
            LogUtil.d("------------->mListener is : " + listener + " mHandler: " + handler);
        }
    }

    private static void post(Handler handler, Runnable runnable) {
        if (handler == null) {
            LogUtil.d("---------------------> handler == null");
            runnable.run();
        } else {
            LogUtil.d("---------------------> handler != null");
            handler.post(runnable);
        }
    }

    private void notifyError(final Throwable error, final ErrorType typesCheckerNull) {
        // With a null handler the error is only logged and never reaches the listener.
        // notifyResult likewise delivers nothing without a handler.
        if (listener != null && handler != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("------------->mListener.onError");
                    listener.onError(error, typesCheckerNull);
                }
            };
            post(handler, runnable);
        } else {
            LogUtil.d("------------->mListener is null");
        }
    }

    private void notifyResult(final boolean success) {
        if (listener != null && handler != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    listener.onResult(success);
                }
            };
            post(handler, runnable);
        }
    }

    @Override
    public void run() {
        if (!running) {
            running = true;
            // Reset on each run so that the previous run's final state does not stop the loop from
            // starting.
            state = STATE_SUCCESS;

            try {
                if (uploader == null || url == null || context == null) {
                    LogUtil.e("BDUploadTask data is error");
                    notifyError(null, ErrorType.TYPES_CHECKER_NULL);
                    return;
                }

                // Upload pending batches until none is left or a request does not succeed
                while (state == STATE_SUCCESS) {
                    // Each pass asks for the next batch. A null result means nothing is pending
                    // and ends the loop as empty.
                    byte[] bytes = BDFileManager.getInstance().getUploadBytes(context);

                    if (bytes == null) {
                        state = STATE_EMPTY;
                        running = false;
                        LogUtil.d("-------------->upload log is null ");
                        break;
                    }
                    state = uploader.send(url, bytes);
                    // cleanUp is called only after a 0 return, and before the next batch is read.
                    if (state == STATE_SUCCESS) {
                        BDFileManager.getInstance().cleanUp();
                    }
                }
                running = false;
            } catch (Exception e) {
                LogUtil.e("BDUploadTask is error");
                running = false;
                notifyError(e, ErrorType.TYPES_CHECKER_NULL);
                return;
            }

            LogUtil.d("-------------->mUploadState " + state);

            // The loop continues only while state is 0, so it ends either on an empty read (state
            // 1) or on a non-zero send code. For example, after two successful batches the third
            // read is null, and the run finishes through notifyEmpty.
            if (state == STATE_SUCCESS) {
                notifyResult(true);
            } else if (state == STATE_EMPTY) {
                notifyEmpty();
            } else if (state == STATE_RETRY) {
                notifyResult(false);
            } else {
                notifyError(null, ErrorType.TYPES_REQUEST_ERROR);
            }
        }
    }
}
