package com.talbenix.sdk.internal.net;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The text of a rejected request: its address, the response code and the server's message.
 */
public final class HttpErrorLog {

    private String url;
    private int code;
    private String message;

    /** Null when there is no response to record. */
    public HttpErrorLog capture(Request request, Response response) {
        if (request == null || response == null) {
            return null;
        }
        url = request.url().toString();
        code = response.code();
        try {
            message = response.body() == null ? "" : response.body().string();
        } catch (IOException e) {
            message = e.toString();
        }
        return this;
    }

    @Override
    public String toString() {
        return "http error " + code + " " + url + ": " + message;
    }
}
