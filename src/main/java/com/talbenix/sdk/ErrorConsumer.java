package com.talbenix.sdk;

import com.talbenix.sdk.internal.util.Logger;

/**
 * Registered by TalbenixSdk.init. Any non-null Throwable is logged and printed. The owner argument
 * is ignored.
 */
final class ErrorConsumer implements io.reactivex.functions.Consumer<Object> {

    ErrorConsumer(TalbenixSdk owner) {
        super();
    }

    @Override
    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
        if (error != null) {
            Logger.error("RXJAVA Observable is cancled,throw error... ");
            error.printStackTrace();
        }
    }

}
