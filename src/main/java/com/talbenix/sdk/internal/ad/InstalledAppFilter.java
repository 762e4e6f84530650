/*
 * Map step that removes ads whose package is already installed on the device, then passes the
 * remaining items and the producer's count to LogReporter.toAppInfoList, which builds the emitted
 * value.
 */
package com.talbenix.sdk.internal.ad;

import com.talbenix.sdk.TalbenixSdk;
import com.talbenix.sdk.internal.net.LogReporter;
import com.talbenix.sdk.internal.util.CommonUtils;
import com.talbenix.sdk.internal.util.Logger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

final class InstalledAppFilter implements io.reactivex.functions.Function<Object, Object> {

    private AdRequestProducer owner;

    InstalledAppFilter(AdRequestProducer owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final Object apply(Object obj) {
        HashSet<String> installed = CommonUtils.getInstalledPackages(TalbenixSdk.getInstance().getAppContext());
        // Expects the list of AdItem produced by the CacheLoader load stage.
        List<AdItem> datas = (List) obj;
        Iterator<AdItem> iterator = datas.iterator();
        while (iterator.hasNext()) {
            AdItem next = iterator.next();
            if (installed.contains(next.getPackageName())) {
                Logger.error("---------本地已存在的app,--pkg=" + next.getPackageName());
                // Removing through the iterator edits the list in place without a
                // ConcurrentModificationException.
                iterator.remove();
            }
        }
        return new LogReporter().toAppInfoList(datas, owner.count);
    }
}
