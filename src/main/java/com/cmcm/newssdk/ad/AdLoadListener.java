/*
 * Callback contract for ad loading results: failures with type, code and position id, single or
 * batch loads, impressions, closes, and report events.
 */
package com.cmcm.newssdk.ad;

import com.cmcm.newssdk.nativead.NativeAdData;

import java.util.List;

public interface AdLoadListener {
    public void onLoadFailed(String adType, int resultCode, String resultMessage, String posId);

    public void onAdImpression(NativeAdData ad);

    public void onAdLoaded(NativeAdData ad);

    public void onAdsLoaded(List<NativeAdData> list);

    public void onAdClosed(NativeAdData ad);

    public void onReportEvent(String adType, String posId, int result, String pkgName, String className);
}
