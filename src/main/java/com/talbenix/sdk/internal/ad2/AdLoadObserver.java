/*
 * Receives the ad list from the network request that AdLoader subscribes and reports the outcome
 * to the listener that AdLoader holds weakly. It shares state with its AdLoader through
 * package-private fields. Disposables go into loader.task so that destroy can cancel them, and
 * loader.adLoaded lets only the first list of each loadAd call reach the listener. A
 * NoSuchElementException counts as an empty local result rather than a failure, and it only resets
 * the stored last request time.
 */
package com.talbenix.sdk.internal.ad2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talbenix.sdk.AdException;
import com.talbenix.sdk.AdInfo;
import com.talbenix.sdk.AdListener;
import com.talbenix.sdk.TalbenixSdk;
import com.talbenix.sdk.internal.net.LogReporter;
import com.talbenix.sdk.internal.util.Logger;

import java.util.List;
import java.util.NoSuchElementException;

final class AdLoadObserver implements Observer<List<AdInfo>>
{
    /**
     * Owning loader. Its fields are read and written on every callback, so one observer serves
     * every loadAd call of that loader.
     */
    private AdLoader loader;

    AdLoadObserver(AdLoader loader)
    {
        this.loader = loader;
    }

    @Override
    public final void onSubscribe(Disposable d)
    {
        // Adding the subscription here lets AdLoader.destroy dispose it and stop further
        // callbacks.
        loader.task.add(d);
    }

    @Override
    public final void onNext(List<AdInfo> adInfos)
    {
        Logger.debug("loadNet ad onNext,ad size=" + adInfos.size());
        // When the weak listener has been collected, or loadAd never set it, the list is dropped
        // and adLoaded stays unchanged.
        if (loader.listenerRef == null || loader.listenerRef.get() == null)
        {
            Logger.error("ad listener has release");
            return;
        }
        // Each loadAd call resets adLoaded to false, so within one load only the first onNext
        // reaches the listener.
        if (!loader.adLoaded)
        {
            loader.adLoaded = true;
            AdListener listener = loader.listenerRef.get();
            // An empty list still sets adLoaded, so the listener hears nothing and a later
            // non-empty list in the same load is ignored.
            if (null != listener && !adInfos.isEmpty())
            {
                Logger.error("load ad success:size=" + adInfos.size());
                listener.onAdsLoaded(adInfos, loader.placement);
            }
        } else
        {
            Logger.error("load ad has success,no need call listener anymore");
        }
    }

    @Override
    public final void onError(Throwable e)
    {
        // This case is not passed to the listener. Storing 0 as lastRequestTime clears the saved
        // request time.
        if (e instanceof NoSuchElementException)
        {
            Logger.error("loadLocal no ad content,wait load from net");
            //重置上次请求时间
            LogReporter.setLongPref(TalbenixSdk.getInstance().getAppContext(), "lastRequestTime", 0L);
        } else
        {
            Logger.error("load ad error:" + e.getMessage());
            e.printStackTrace();
            if (loader.listenerRef != null && loader.listenerRef.get() != null)
            {
                AdListener listener = loader.listenerRef.get();
                // Errors that are not AdException are wrapped using only their message, so the
                // original type and stack are not passed on.
                if (e instanceof AdException)
                    listener.onAdFailed((AdException) e, loader.placement);
                else
                    listener.onAdFailed(new AdException(e.getMessage()), loader.placement);
            }
        }
    }

    @Override
    public final void onComplete()
    {
        // Integer division truncates the milliseconds, e.g. 2500 ms is logged as 2 seconds.
        Logger.error("加载网络广告结束,耗时=" + (System.currentTimeMillis() - loader.loadStartTime) / 1000 + "秒");
    }
}
