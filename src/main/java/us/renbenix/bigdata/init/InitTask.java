/*
 * Runs one init request through an InitRequest and reports the outcome to a LogListener. The
 * listener is called on the running thread, or through a Handler when one is given. run checks its
 * inputs, calls send, and then sends error and result notifications in that order. The listener is
 * never null after construction, because a null one is replaced with an EmptyLogListener.
 */
package us.renbenix.bigdata.init;

import android.os.Handler;

import us.renbenix.bigdata.callback.EmptyLogListener;
import us.renbenix.bigdata.callback.LogListener;
import us.renbenix.bigdata.result.ErrorType;
import us.renbenix.common.log.LogUtil;

public class InitTask implements Runnable {


    private final InitRequest requester;
    private final String url;
    private Handler handler;
    private LogListener listener;


    public InitTask(InitRequest requester, String url, Handler handler, LogListener listener) {
        this.requester = requester;
        this.url = url;
        this.handler = handler;
        this.listener = listener;

        if (this.listener == null) {
            this.listener = new EmptyLogListener();
        }
    }

    /**
     * With no handler, the callback runs at once on the thread executing run. Otherwise it is
     * queued to the handler's thread and may fire after run returns.
     */
    private static void post(Handler handler, Runnable runnable) {
        if (handler == null) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private void notifyError(final Throwable error, final ErrorType typesCheckerNull) {
        if (listener != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    listener.onError(error, typesCheckerNull);
                }
            };
            post(handler, runnable);
        }
    }

    private void notifyResult(final boolean success) {
        if (listener != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // A failed request produces no onResult call, so failure reaches the listener
                    // only through onError.
                    if (success) {
                        listener.onResult(success);
                    }
                }
            };
            post(handler, runnable);
        }
    }

    @Override
    public void run() {
        boolean result = false;

        try {
            if (requester == null || url == null) {
                LogUtil.e("data error ");
                notifyError(null, ErrorType.TYPES_CHECKER_NULL);
                return;
            }
            result = requester.send(url);
        } catch (Exception e) {
            LogUtil.e("BDUploadInitTask is error");
            notifyError(e, ErrorType.TYPES_CHECKER_NULL);
        }

        // An exception from send leaves result false. The listener then gets a second onError with
        // TYPES_REQUEST_ERROR, after the one that carries the exception.
        if (!result) {
            notifyError(null, ErrorType.TYPES_REQUEST_ERROR);
        }

        notifyResult(result);
    }

}
