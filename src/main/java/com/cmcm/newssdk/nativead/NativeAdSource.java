/*
 * Client-supplied source that returns an ad for a news scenario; NativeAdRouter forwards its
 * requests here.
 */
package com.cmcm.newssdk.nativead;

import com.cmcm.newssdk.onews.model.ONewsScenario;

/**
 * @description 需要客户端实现的对广告的统一入口
 */

public interface NativeAdSource {
    NativeAdData getNativeAd(ONewsScenario scenario);
}
