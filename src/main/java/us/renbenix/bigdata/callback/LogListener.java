/*
 * Callbacks for upload outcomes: a success flag, an error with its ErrorType, and a BDUploadConfig
 * when a file is ready.
 */
package us.renbenix.bigdata.callback;

import us.renbenix.bigdata.BDUploadConfig;
import us.renbenix.bigdata.result.ErrorType;

public interface LogListener {
    /**
     * @param isSuccess 上传成功
     */
    void onResult(boolean isSuccess);

    /**
     * @param errorType 上传BigData时捕获的异常类型
     */
    void onError(Throwable e, ErrorType errorType);

    void onFileReady(BDUploadConfig config);
}
