package com.talbenix.sdk;

import com.talbenix.sdk.internal.util.Logger;

/**
 * Posted by TalbenixSdk when device info lacks an Android id. Logs ANDROID_ID_NULL's message.
 */
final class AndroidIdErrorLogger implements Runnable {

    AndroidIdErrorLogger(TalbenixSdk owner) {
        super();
    }

    @Override
    public final void run() {
        Logger.error(AdException.ANDROID_ID_NULL.getMessage());
    }
}
