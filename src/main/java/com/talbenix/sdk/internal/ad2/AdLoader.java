/*
 * Implements AdController by starting a network ad request on each loadAd call and handing its
 * results to AdLoadObserver. View registration and the listener are passed on to an
 * AdserverAdHandler created for the placement. The observer reads placement, listenerRef,
 * adLoaded, loadStartTime and task directly, so these fields are package-private and are reset at
 * the start of every load. After destroy disposes the subscriptions, the next loadAd finds the
 * disposed composite and builds a new one, so the loader can be used again.
 */
package com.talbenix.sdk.internal.ad2;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;

import android.content.Context;
import android.view.View;

import com.talbenix.sdk.AdInfo;
import com.talbenix.sdk.AdListener;
import com.talbenix.sdk.internal.ad.AdRequestProducer;
import com.talbenix.sdk.internal.ad.AdserverAdHandler;
import com.talbenix.sdk.internal.callback.AdRequestProvider;
import com.talbenix.sdk.internal.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class AdLoader implements AdController
{
    String placement;
    private int adCount;
    private Context context;
    /**
     * 避免在外部进行持久引用，释放内存，防止内存泄露
     */
    WeakReference<AdListener> listenerRef;
    long loadStartTime;
    /**
     * Strong reference to the last listener passed to loadAd; this is the one given to the local
     * handler.
     */
    private AdListener listener;
    /**
     * Set by AdLoadObserver on the first list of a load and cleared again by each loadAd call.
     */
    boolean adLoaded;
    private Observer<List<AdInfo>> loadObserver = new AdLoadObserver(this);
    private AdRequestProvider netLoader;
    private AdserverAdHandler localLoader;
    /**
     * Holds the disposables of running requests so that destroy can cancel them together.
     */
    CompositeDisposable task = new CompositeDisposable();

    public AdLoader(final Context context, final String placement, final int adCount)
    {
        this.context = context;
        this.placement = placement;
        // Zero or negative counts become 1, e.g. an adCount of -3 requests one ad.
        if (adCount > 0)
            this.adCount = adCount;
        else
            this.adCount = 1;
        localLoader = new AdserverAdHandler(this.context, placement);
    }

    @Override
    public final void destroy()
    {

        try
        {
            // resumeTracker is called on the handler before the running requests are disposed.
            if (localLoader != null)
                localLoader.resumeTracker();
            Logger.error("AdserverAd destory,cancel task and release listener");

            //及时取消正在进行的请求
            if (task != null)
                task.dispose();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final void registerView(AdInfo info, View view)
    {
        // Wraps the single view in a list so that both register methods go through the handler's
        // registerViews.
        List<View> viewList = new ArrayList<>();
        viewList.add(view);
        localLoader.registerViews(info, viewList);
    }

    @Override
    public final void registerViews(AdInfo info, List<View> list)
    {
        localLoader.registerViews(info, list);
    }


    @Override
    public final void loadAd(AdListener listener)
    {
        this.listener = listener;
        // The static overload does the work and reads the instance's fields.
        AdLoader.loadAd(this, listener);
    }

    private static void loadAd(AdLoader inst, AdListener listener)
    {
        String placement = inst.placement;
        int adCount = inst.adCount;
        //Net Loader Provider Ad producer
        if (inst.task.isDisposed())
        {
            Logger.error("之前任务被取消，重新创建任务监听");
            // A disposed CompositeDisposable disposes anything added to it later, so a fresh one
            // is needed before subscribing after destroy.
            inst.task = new CompositeDisposable();
        }
        // A new producer is built on each call from the current placement and count.
        inst.netLoader = new AdRequestProducer(placement, adCount);
        inst.placement = placement;
        inst.adCount = adCount;
        inst.adLoaded = false;
        // Only a weak reference reaches the observer, so a listener that is collected before the
        // results arrive gets no callback.
        inst.listenerRef = new WeakReference<>(listener);
        Logger.debug("开始加载广告......");
        // The observer's onComplete uses this start time to log how long the load took.
        inst.loadStartTime = System.currentTimeMillis();
        // The handler gets the strong listener. Subscribing on the next line starts the network
        // request, which is the only ad source used here.
        inst.localLoader.setAdListener(inst.listener);
        //目前是仅从网络加载广告列表
        inst.netLoader.create().subscribe(inst.loadObserver);
    }

}
