/*
 * Callback contract for native ad data being added, removed or returned under a key, or for a
 * failure reported as an int reason.
 */
package com.cmcm.newssdk.ad;

import com.cmcm.newssdk.nativead.NativeAdData;

/**
 * 新闻监听回调
 *
 */
public interface NewsListener {
    void onNewsAdded(NativeAdData nativeAdData);
    void onNewsRemoved(NativeAdData nativeAdData);
    void onNewsResult(int key, NativeAdData nativeAdData);
    void onFailed(int reason);
}
