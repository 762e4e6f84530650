package com.talbenix.sdk.internal.ad;

import a.a.q;

import com.talbenix.sdk.internal.click.load.CacheLoader;
import com.talbenix.sdk.internal.callback.AdRequestProvider;

public final class AdRequestProducer implements AdRequestProvider {

    /**
     * Static, so every producer shares one instance.
     */
    private static a.a.g.f.j scheduler = new a.a.g.f.j();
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
        // Always true, so ReadyCheckFunction never rejects on this value.
        return true;
    }


    @Override
    public final q create() {
        // The order matters: FrequencyCheckSubscriber first, then ReadyCheckFunction loads, then
        // InstalledAppFilter trims.
        q create = q.a(new FrequencyCheckSubscriber(this));
        return create.c(scheduler).j(new ReadyCheckFunction(this)).m(new InstalledAppFilter(this)).a(a.a.a.b.a_2.a());
    }
}
