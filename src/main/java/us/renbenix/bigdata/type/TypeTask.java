/*
 * Fetches the upload configuration through HttpTypeRequest and hands it to a LogListener, either
 * directly or through a Handler. run checks its inputs, calls fetch, reports a null config as an
 * error, and then delivers a non-null one. The constructor makes sure the listener is never null
 * by substituting an EmptyLogListener.
 */
package us.renbenix.bigdata.type;

import android.os.Handler;

import us.renbenix.bigdata.BDUploadConfig;
import us.renbenix.bigdata.callback.EmptyLogListener;
import us.renbenix.bigdata.callback.LogListener;
import us.renbenix.bigdata.result.ErrorType;
import us.renbenix.common.log.LogUtil;

public class TypeTask implements Runnable {


    private final HttpTypeRequest requester;
    private final String url;
    private Handler handler;
    private LogListener listener;


    public TypeTask(HttpTypeRequest requester, String url, Handler handler, LogListener listener) {
        this.requester = requester;
        this.url = url;
        this.handler = handler;
        this.listener = listener;

        if (this.listener == null) {
            this.listener = new EmptyLogListener();
        }
    }

    /**
     * Without a handler, callbacks run on the thread executing run. With one, they are queued to
     * the handler's thread.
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

    private void notifyResult(final BDUploadConfig config) {
        if (listener != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Both callbacks run in the same posted runnable, so onResult(true) always
                    // comes before onFileReady with the same config. A null config delivers
                    // neither callback.
                    if (config != null) {
                        listener.onResult(true);
                        listener.onFileReady(config);
                    }
                }
            };
            post(handler, runnable);
        }
    }

    @Override
    public void run() {
        BDUploadConfig config = null;

        try {
            if (requester == null || url == null) {
                LogUtil.e("BDGetTypeTask data is error");
                notifyError(null, ErrorType.TYPES_CHECKER_NULL);
                return;
            }
            config = requester.fetch(url);

        } catch (Exception e) {
            LogUtil.e("BDGetTypeTask is error");
            notifyError(e, ErrorType.TYPES_CHECKER_NULL);
        }

        // When fetch throws, config stays null and the listener receives two errors: first
        // TYPES_CHECKER_NULL with the exception, then TYPES_SERVER_INFO_NULL.
        if (config == null) {
            notifyError(null, ErrorType.TYPES_SERVER_INFO_NULL);
        }

        notifyResult(config);
    }

}
