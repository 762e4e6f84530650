package com.cmcm.orion.adsdk;

/**
 * An error code with its message. The NETWORK_* constants are the errors of HttpUtils.
 */
public class AdError {

    public static final AdError NETWORK_URL_ERROR = new AdError(1001, "url error");
    public static final AdError NETWORK_RESPONSE_ERROR = new AdError(1002, "response error");
    public static final AdError NETWORK_TIMEOUT_ERROR = new AdError(1003, "timeout");
    public static final AdError NETWORK_ENCODING_ERROR = new AdError(1004, "encoding error");
    public static final AdError NETWORK_PROTOCOL_ERROR = new AdError(1005, "protocol error");
    public static final AdError NETWORK_REDIRECT_ERROR = new AdError(1006, "redirect error");
    public static final AdError NETWORK_OTHER_ERROR = new AdError(1007, "network error");

    private final int errorCode;
    private String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
