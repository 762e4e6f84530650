package com.cmcm.orion.picks.internal;

import java.io.InputStream;

/**
 * Handling of an HttpUtils request.
 */
public final class RequestHandler {

    private RequestHandler() {
    }

    /** Told the outcome of an enqueued request. */
    public interface Callback {
        /** A 200 response; the stream is closed when this returns. */
        void onResponse(int code, InputStream stream, String charset);

        void onError();
    }
}
