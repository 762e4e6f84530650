package com.cmcm.adsdk;

/**
 * Why a request failed: the HTTP code (or -1 when there was no response) and a message.
 */
public class RequestException extends Exception {

    private final int errorCode;

    public RequestException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
