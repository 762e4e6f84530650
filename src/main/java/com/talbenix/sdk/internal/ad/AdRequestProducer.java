/*
 * Builds the reactive pipeline for one placement request. FrequencyCheckSubscriber emits a
 * go-ahead on an IO thread, ReadyCheckFunction turns it into a CacheLoader load, and
 * InstalledAppFilter drops installed apps before results reach the Android main thread.
 */
package com.talbenix.sdk.internal.ad;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.schedulers.IoScheduler;

import com.talbenix.sdk.internal.click.load.CacheLoader;
import com.talbenix.sdk.internal.callback.AdRequestProvider;

public final class AdRequestProducer implements AdRequestProvider {

    /**
     * Static, so one IoScheduler is shared by all producers.
     */
    private static IoScheduler scheduler = new IoScheduler();
    final int count;

    final CacheLoader requestConfig;

    public AdRequestProducer(String placementId, int length) {
        this.requestConfig = new CacheLoader(placementId, length);
        this.count = length;
    }

    /**
     * 需要加载吗
     */
    public static boolean shouldLoad() {
        return true;
    }


    @Override
    public final Observable create() {
        Observable create = Observable.create(new FrequencyCheckSubscriber(this));
        return create.subscribeOn(scheduler).flatMap(new ReadyCheckFunction(this)).map(new InstalledAppFilter(this)).observeOn(AndroidSchedulers.mainThread());
    }
}
