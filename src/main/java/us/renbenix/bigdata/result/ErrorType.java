/*
 * Error categories passed to LogListener.onError with the caught exception.
 */
package us.renbenix.bigdata.result;

/**
 * 日志局的错误类型
 */
public enum ErrorType {
    TYPES_CHECKER_NULL, TYPES_SERVER_INFO_NULL, TYPES_REQUEST_ERROR
}
