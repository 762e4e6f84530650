package com.talbenix.sdk.internal.net;

import com.talbenix.sdk.internal.util.CommonUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's one OkHttp client. Each request goes to the address CommonUtils.resolveUrl gives.
 */
public final class HttpClient2 {

    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private HttpClient2() {
    }

    /** Runs the request on the calling thread. */
    public static Response execute(Request request) throws IOException {
        String url = CommonUtils.resolveUrl(request.url().toString());
        return client.newCall(request.newBuilder().url(url).build()).execute();
    }
}
