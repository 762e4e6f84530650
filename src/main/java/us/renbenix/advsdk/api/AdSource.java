package us.renbenix.advsdk.api;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import us.renbenix.advsdk.Bean.AdsItem;
import us.renbenix.advsdk.a.AdListener;

public abstract class AdSource<T extends AdInfo> {
    protected AdListener adRequestParams;
    /**
     * Held weakly so this source does not keep the context alive. contextRef.get() can return null
     * once the context is collected.
     */
    protected WeakReference<Context> contextRef;
    protected  boolean loading = false;
    protected ArrayList<T>ads;
    protected AdsItem adItem;

    public AdSource(Context context, AdListener adRequestParams) {
        this.adRequestParams = adRequestParams;
        contextRef = new WeakReference<Context>(context);
        ads = new ArrayList<T>();
    }
    public abstract void load();
    public void setAdsItem(AdsItem adItem) {
        this.adItem = adItem;
    }
    public abstract boolean isLoaded();
    public abstract AdInfo getAd();
    public abstract int getAdCount();
}
