/*
 * No-op LogListener whose three callbacks ignore their arguments, for callers needing a listener
 * but not its events.
 */
package us.renbenix.bigdata.callback;

import us.renbenix.bigdata.BDUploadConfig;
import us.renbenix.bigdata.result.ErrorType;

/**
 * bigdata监听器
 */
public class EmptyLogListener implements LogListener {
    @Override
    public void onResult(boolean isSuccess) {

    }

    @Override
    public void onError(Throwable e, ErrorType errorType) {

    }

    @Override
    public void onFileReady(BDUploadConfig config) {

    }
}
