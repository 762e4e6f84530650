/*
 * Gate at the start of the request pipeline. It rejects a request made within ad_req_freq seconds
 * (default 30) of the stored lastRequestTime, and otherwise emits the go-ahead flag once and
 * completes. RxJava delivers the thrown exception to the subscriber as an error.
 */
package com.talbenix.sdk.internal.ad;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.content.Context;

import com.talbenix.sdk.AdException;
import com.talbenix.sdk.TalbenixSdk;
import com.talbenix.sdk.internal.net.LogReporter;

final class FrequencyCheckSubscriber implements ObservableOnSubscribe<Boolean> {

    private AdRequestProducer owner;

    FrequencyCheckSubscriber(AdRequestProducer owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void subscribe(ObservableEmitter<Boolean> emitter) throws AdException {
        // Stays 0 when there is no context, which always passes the check below.
        long lastRequestTime = 0;
        Context appContext = TalbenixSdk.getInstance().getAppContext();
        if (appContext != null) {
            lastRequestTime = appContext.getSharedPreferences("talbenix_sp_sdk", 0).getLong("lastRequestTime", 0);
        }

        // Elapsed time is truncated to whole seconds. Example: with the default 30, a last request
        // 29999 ms ago gives 29 and throws LOAD_TOO_FREQUENT, while 30000 ms gives 30 and passes.
        if (((System.currentTimeMillis() - lastRequestTime) / 1000) < ((long) LogReporter.getIntPref(TalbenixSdk.getInstance().getAppContext(), "ad_req_freq", 30))) {
            throw AdException.LOAD_TOO_FREQUENT;
        } else if (!emitter.isDisposed()) {
            emitter.onNext(Boolean.valueOf(AdRequestProducer.shouldLoad()));
            emitter.onComplete();
        }
    }
}
